// Stand-in for Twitter Kit (twitter-core): a failed sign-in or request.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}

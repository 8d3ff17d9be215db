// Stand-in for Twitter Kit (twitter-core): a signed-in user's session.
package com.twitter.sdk.android.core;

public class TwitterSession {

    final String userId;

    public TwitterSession(String userId) {
        this.userId = userId;
    }
}

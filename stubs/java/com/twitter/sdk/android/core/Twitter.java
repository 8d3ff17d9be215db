// Stand-in for Twitter Kit (twitter-core): SDK start-up.
package com.twitter.sdk.android.core;

public class Twitter {

    public static void initialize(TwitterConfig config) {
        // This stub reads nothing from config; Twitter Kit takes its context and consumer key and
        // secret from it.
        TwitterCore.instance = new TwitterCore();
    }
}

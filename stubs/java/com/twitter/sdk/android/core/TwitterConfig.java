// Stand-in for Twitter Kit (twitter-core): start-up settings. The stand-in reaches no Twitter
// server, so the consumer key and secret are taken and not used.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {

    private TwitterConfig() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        /**
         * This stub ignores the flag, which turns on Twitter Kit's debug logging.
         */
        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}

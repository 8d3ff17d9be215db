// Stand-in for Twitter Kit (twitter-core): holds the signed-in session and gives the API client
// for it.
package com.twitter.sdk.android.core;

public class TwitterCore {

    static TwitterCore instance;

    private TwitterSession activeSession;

    public static TwitterCore getInstance() {
        if (instance == null) throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        return instance;
    }

    /** Stand-in plumbing: TwitterAuthClient records the session a sign-in gave. */
    public void setActiveSession(TwitterSession session) {
        // This stub keeps the session in memory only; Twitter Kit's session manager keeps the
        // active session across app restarts.
        activeSession = session;
    }

    public TwitterApiClient getApiClient() {
        // With no active session this stub's client answers 401, unlike Twitter Kit, which then
        // gives a guest API client.
        return new TwitterApiClient(activeSession);
    }
}

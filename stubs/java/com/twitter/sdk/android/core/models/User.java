// Stand-in for Twitter Kit (twitter-core): a Twitter user as verify_credentials returns it.
package com.twitter.sdk.android.core.models;

public class User {

    public final String idStr, name, email, profileImageUrl, location;

    public User(String idStr, String name, String email, String profileImageUrl, String location) {
        this.idStr = idStr;
        this.name = name;
        this.email = email;
        this.profileImageUrl = profileImageUrl;
        this.location = location;
    }
}

// Stand-in for the VK SDK (com.vk:androidsdk): the token an authorization grants.
package com.vk.sdk;

public class VKAccessToken {

    /**
     * This stub keeps the token in memory only; the VK SDK saves it and restores it on start.
     */
    static VKAccessToken current;

    public String userId;
    public String email;

    VKAccessToken(String userId, String email) {
        this.userId = userId;
        this.email = email;
    }

    public static VKAccessToken currentToken() {
        return current;
    }
}

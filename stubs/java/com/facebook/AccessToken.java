// Stand-in for the Facebook SDK (facebook-core): the token a login grants for one user.
package com.facebook;

public final class AccessToken {

    final String userId;

    /**
     * Holds only the user id, whereas the SDK's token also carries the token string, app id and
     * expiry.
     */
    public AccessToken(String userId) {
        this.userId = userId;
    }
}

/*
 * Holds a token string with a validity flag and an int hash of parameters; the three getters
 * return them, and toString prints all three.
 */
package com.a1s.naviguide.data;

public class ApiToken {

    /**
     * All three fields are final and set only by the constructor, so an instance never changes
     * after it is built; a null token is stored as given.
     */
    private final String token;
    private final boolean valid;
    private final int paramsHash;

    public ApiToken(String token, boolean valid, int paramsHash) {
        this.token = token;
        this.valid = valid;
        this.paramsHash = paramsHash;
    }

    public String getToken() {
        return token;
    }

    public boolean isValid() {
        return valid;
    }

    public int getParamsHash() {
        return paramsHash;
    }

    @Override
    public String toString() {
        return "ApiToken{" +
                "token='" + token + '\'' +
                ", valid=" + valid +
                ", paramsHash=" + paramsHash +
                '}';
    }
}

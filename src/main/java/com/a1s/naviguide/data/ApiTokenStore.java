package com.a1s.naviguide.data;

import java.util.Map;

/**
 * Reads, stores and invalidates ApiToken values, and exposes string parameters.
 */
public interface ApiTokenStore {
    ApiToken getToken();

    ApiToken storeToken(String token, int paramsHash);

    void invalidateToken(ApiToken token);

    Map<String, String> getParams();
}

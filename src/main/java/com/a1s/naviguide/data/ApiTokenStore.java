package com.a1s.naviguide.data;

import java.util.Map;

/**
 * Reads, requests and saves ApiToken values, and exposes string parameters.
 */
public interface ApiTokenStore {
    ApiToken getToken();

    ApiToken requestToken(String apiToken, int storedParamHash);

    void saveToken(ApiToken newToken);

    Map<String, String> getParams();
}

/*
 * Attaches an auth token to outgoing HTTP requests whose URL starts with a configured prefix, and
 * obtains a new token when the stored one is missing or invalid. intercept decides whether to act.
 * fetchToken returns the stored token or requests a fresh one down the same chain and saves it.
 * performRequest adds the token as the X-Auth-Token header and logs failed responses. Token
 * fetching and the 401 retry both lock on this instance, so only one token request runs at a time.
 */
package com.a1s.naviguide.data.internal;

import android.net.Uri;
import android.util.Log;

import com.a1s.naviguide.data.ApiToken;
import com.a1s.naviguide.data.ApiTokenStore;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    private final ApiTokenStore tokenStorage;
    private final String baseUrl;
    private final String urlPrefix;
    private Gson gson;

    public AuthInterceptor(ApiTokenStore tokenStorage, Gson gson,
                           String baseUrl, String urlPrefix) {
        this.tokenStorage = tokenStorage;
        this.gson = gson;
        this.baseUrl = baseUrl;
        this.urlPrefix = urlPrefix;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Requests carrying the cache-only header pass through with no token and no token request.
        if (isCacheOnlyRequest(chain.request())) {
            return chain.proceed(chain.request());
        }

        if (!chain.request().url().toString().startsWith(urlPrefix)) {
            return chain.proceed(chain.request());
        }

        ApiToken token = fetchToken(chain);
        Response response = performRequest(chain, token);
        // On 401 the rejected response is closed, the rejected token goes back to the store and
        // the request is retried once
        if (isUnauthorized(response)) {
            response.close();
            synchronized (this) {
                tokenStorage.invalidateToken(token);
                // The fresh token is fetched and the request resent inside the lock, so a second
                // 401 is returned as is rather than retried again.
                response = performRequest(chain, fetchToken(chain));
            }
        }
        return response;
    }

    private Response performRequest(Interceptor.Chain chain,
                                    ApiToken token) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // A null token, which fetchToken returns on any failure, sends the request without auth.
        if (token != null) {
            builder.header("X-Auth-Token", token.getToken());
            // GET requests also carry the token as a query parameter
            if (chain.request().method().equals("GET")) {
                builder.url(chain.request().url()
                               .newBuilder()
                               .addQueryParameter("token", token.getToken())
                               .build());
            }
        }
        Response response = chain.proceed(builder.build());
        logResponse(chain, response);
        return response;
    }

    private void logResponse(Interceptor.Chain chain, Response response) {
        if (response != null) {
            if (!response.isSuccessful()) {
                // The query string is cut off before logging, so the token query parameter added
                // to GET requests is not written to the log.
                Log.d("network", "ERROR " + response.code() + " " + response.message() + " "
                        + withoutQuery(response.request().url().toString()));
            }
        } else {
            Log.d("network", "ERROR " + chain.request().url());
        }
    }

    private static String withoutQuery(String url) {
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }

    private boolean isCacheOnlyRequest(Request request) {
        // Only this exact header value counts; any other Cache-Control string, even the same
        // directives in another order, is treated as a normal request.
        final String OK_CACHE_ONLY = "max-stale=2147483647, only-if-cached";
        return OK_CACHE_ONLY.equals(request.header("Cache-Control"));
    }

    private boolean isUnauthorized(Response response) {
        return response != null && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    private synchronized ApiToken fetchToken(Interceptor.Chain chain)
            throws IOException {
        ApiToken token = tokenStorage.getToken();
        // A stored token that is still valid is reused without any network call.
        if (token != null && token.isValid()) {
            return token;
        }
        // When an old token exists but is invalid, its value is sent as prevToken with the new
        // token request.
        String prevToken = null;
        if (token != null) {
            prevToken = token.getToken();
        }
        Log.d("network", "AUTH generating token for " + chain.request().url().toString());
        Map<String, String> params = tokenStorage.getParams();
        // The token request goes down the same chain, so later interceptors and the network see
        // it, but this interceptor does not.
        Response response = chain.proceed(buildTokenRequest(params, prevToken));
        if (response.body() == null) {
            Log.d("network", "AUTH failed: response is empty");
            return null;
        }
        String json = null;
        try {
            json = response.body().string();
        } catch (IOException e) {
            Log.d("network", "AUTH failed: unable to read response", e);
            return null;
        } finally {
            // The response is closed in finally whether or not reading succeeded, so the
            // connection is freed before parsing.
            response.close();
        }

        try {
            String tokenValue = parseToken(json);
            if (tokenValue == null) {
                Log.d("network", "AUTH failed: token not found in response");
                return null;
            }
            token = tokenStorage.storeToken(tokenValue, params.hashCode());
            Log.d("network", "AUTH successful");
            return token;
        } catch (Exception e) {
            Log.d("network", "AUTH failed: unable to parse response", e);
            return null;
        }
    }

    private Request buildTokenRequest(Map<String, String> params, String prevToken) {
        // Params become query parameters of baseUrl in the map's iteration order; a null map adds
        // none.
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        if (prevToken != null) {
            uriBuilder.appendQueryParameter("prevToken", prevToken);
        }
        String url = uriBuilder.build().toString();
        Log.d("network", "AUTH request: " + withoutQuery(url));
        return new Request.Builder()
                .url(url)
                .build();
    }

    private String parseToken(String json) {
        JsonObject response = gson.fromJson(json, JsonObject.class);
        // The token is read from the response_data member of the top-level object; a missing
        // member gives null.
        JsonElement responseData = response.get("response_data");
        if (responseData != null) {
            return responseData.getAsString();
        } else {
            return null;
        }
    }
}

/*
 * Appends the app's supported language as a language query parameter to every GET request before
 * passing it on; requests with other methods go through unchanged.
 */
package com.a1s.naviguide.data.internal;

import com.dortavia.utils.LanguageUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LanguageInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Only GET requests get the language query parameter
        if ("GET".equals(chain.request().method())) {
            Request.Builder builder = chain.request().newBuilder();
            builder.url(chain.request()
                           .url()
                           .newBuilder()
                           .addQueryParameter("language", LanguageUtils.getSupportedLanguage())
                           .build());
            request = builder.build();
        }
        return chain.proceed(request);
    }
}

package com.a1s.naviguide.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.a1s.naviguide.data.internal.AuthInterceptor;
import com.a1s.naviguide.entity.Mall;
import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.belridex.app.BackendRule;
import com.a1s.naviguide.profile.repository.ProfileLocalRepository;
import com.belridex.app.token.TokenManager;
import com.belridex.backend.StandInBackend;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The Api as the app's container joins it (OkHttp, the interceptors, TokenManager), against the stand-in server.backend(). */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();
    private Api api;

    @Before
    public void takeApi() {
        // Taken from the running app, so requests pass through the same interceptors and
        // configured URLs as in the app.
        api = AppDependenciesHolder.dependencies.getApi();
    }

    @Test
    public void listsComeWithTokenAndLanguage() {
        List<Mall> malls = api.getMallList("name").blockingFirst().getResponseData().getList();
        assertEquals(3, malls.size());
        StandInBackend.Seen seen = server.backend().lastRequest("malls");
        assertNotNull(seen.header("X-Auth-Token"));
        assertEquals(seen.header("X-Auth-Token"), seen.query("token"));
        assertEquals("en", seen.query("language"));
        // The token request carries the app key that AppContainer takes from config.appKey.
        assertEquals("belridex-android", server.backend().lastRequest("token").query("appKey"));
    }

    @Test
    public void rejectedTokenIsRenewedOnceAndTheRequestRetried() {
        api.getMallList("name").blockingFirst();
        String first = server.backend().lastRequest("malls").query("token");
        int tokenRequests = server.backend().tokenRequests();
        // After invalidation the next mall call is rejected once. The asserts show exactly one new
        // token request, sent with the old token as prevToken, and a retried call that carries a
        // different token.
        server.backend().invalidateTokens();

        assertEquals(3, api.getMallList("name").blockingFirst().getResponseData().getList().size());
        assertEquals(tokenRequests + 1, server.backend().tokenRequests());
        assertEquals(first, server.backend().lastRequest("token").query("prevToken"));
        assertNotEquals(first, server.backend().lastRequest("malls").query("token"));
    }

    /** The interceptor with the app's token store: the 401 answer is closed, so its connection is free for the retry. */
    @Test
    public void aRejectedAnswerGivesItsConnectionBackBeforeTheRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("belridex", Context.MODE_PRIVATE);
        // Built on the same belridex preferences as the app's container, so it can start from a
        // token the app has already saved.
        TokenManager tokens = new TokenManager(app, prefs, new ProfileLocalRepository(prefs, new Gson()), "belridex-android");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor(tokens, new Gson(),
                server.backend().tokenUrl(), server.backend().apiUrl())).build();
        // Only the next request fails, so the retry after renewal gets 200.
        server.backend().failNext(1);
        // try-with-resources closes the final response. Closing the rejected response is left to
        // the interceptor.
        try (Response malls = client.newCall(new Request.Builder().url(server.backend().apiUrl() + "malls").build()).execute()) {
            assertEquals(200, malls.code());
        }
        // Equal counts mean no connection is still held by a response body that was never closed.
        assertEquals(client.connectionPool().connectionCount(), client.connectionPool().idleConnectionCount());
    }
}

package com.a1s.naviguide.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.a1s.naviguide.data.internal.AuthInterceptor;
import com.a1s.naviguide.data.internal.LanguageInterceptor;
import com.a1s.naviguide.entity.Mall;
import com.a1s.naviguide.profile.repository.ProfileLocalRepository;
import com.belridex.app.token.TokenManager;
import com.belridex.backend.StandInBackend;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Api joined with OkHttp, the interceptors and TokenManager, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiTest {
    private StandInBackend backend;
    private Api api;

    @Before
    public void start() throws Exception {
        backend = StandInBackend.start(0, Paths.get("stubs/backend/data.json"));
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SharedPreferences prefs = app.getSharedPreferences("test", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        TokenManager tokens = new TokenManager(app, prefs, new ProfileLocalRepository(prefs, gson), "key");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LanguageInterceptor())
                .addInterceptor(new AuthInterceptor(tokens, gson, backend.tokenUrl(), backend.apiUrl()))
                .build();
        api = new Retrofit.Builder()
                .baseUrl(backend.apiUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void listsComeWithTokenAndLanguage() {
        List<Mall> malls = api.getMallList("name").blockingFirst().getResponseData().getList();
        assertEquals(3, malls.size());
        StandInBackend.Seen seen = backend.lastRequest("malls");
        assertNotNull(seen.header("X-Auth-Token"));
        assertEquals(seen.header("X-Auth-Token"), seen.query("token"));
        assertEquals("en", seen.query("language"));
        assertEquals("key", backend.lastRequest("token").query("appKey"));
        assertEquals(1, backend.tokenRequests());
    }

    @Test
    public void rejectedTokenIsRenewedOnceAndTheRequestRetried() {
        api.getMallList("name").blockingFirst();
        String first = backend.lastRequest("malls").query("token");
        backend.invalidateTokens();

        assertEquals(3, api.getMallList("name").blockingFirst().getResponseData().getList().size());
        assertEquals(2, backend.tokenRequests());
        assertEquals(first, backend.lastRequest("token").query("prevToken"));
        assertNotEquals(first, backend.lastRequest("malls").query("token"));
    }
}

package com.a1s.naviguide.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.a1s.naviguide.entity.Mall;
import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.belridex.backend.StandInBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.List;

/** The Api as the app's container joins it (OkHttp, the interceptors, TokenManager), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private static StandInBackend backend;
    private Api api;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInBackend.start(0, Paths.get("stubs/backend/data.json"));
        System.setProperty("api.url", backend.apiUrl());
        System.setProperty("token.url", backend.tokenUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("api.url");
        System.clearProperty("token.url");
    }

    @Before
    public void takeApi() {
        api = AppDependenciesHolder.dependencies.getApi();
    }

    @Test
    public void listsComeWithTokenAndLanguage() {
        List<Mall> malls = api.getMallList("name").blockingFirst().getResponseData().getList();
        assertEquals(3, malls.size());
        StandInBackend.Seen seen = backend.lastRequest("malls");
        assertNotNull(seen.header("X-Auth-Token"));
        assertEquals(seen.header("X-Auth-Token"), seen.query("token"));
        assertEquals("en", seen.query("language"));
        assertEquals("belridex-android", backend.lastRequest("token").query("appKey"));
    }

    @Test
    public void rejectedTokenIsRenewedOnceAndTheRequestRetried() {
        api.getMallList("name").blockingFirst();
        String first = backend.lastRequest("malls").query("token");
        int tokenRequests = backend.tokenRequests();
        backend.invalidateTokens();

        assertEquals(3, api.getMallList("name").blockingFirst().getResponseData().getList().size());
        assertEquals(tokenRequests + 1, backend.tokenRequests());
        assertEquals(first, backend.lastRequest("token").query("prevToken"));
        assertNotEquals(first, backend.lastRequest("malls").query("token"));
    }
}

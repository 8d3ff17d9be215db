package com.a1s.naviguide.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.a1s.naviguide.entity.Mall;
import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.belridex.app.BackendRule;
import com.belridex.backend.StandInBackend;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Api as the app's container joins it (OkHttp, the interceptors, TokenManager), against the stand-in server.backend(). */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();
    private Api api;

    @Before
    public void takeApi() {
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
        assertEquals("belridex-android", server.backend().lastRequest("token").query("appKey"));
    }

    @Test
    public void rejectedTokenIsRenewedOnceAndTheRequestRetried() {
        api.getMallList("name").blockingFirst();
        String first = server.backend().lastRequest("malls").query("token");
        int tokenRequests = server.backend().tokenRequests();
        server.backend().invalidateTokens();

        assertEquals(3, api.getMallList("name").blockingFirst().getResponseData().getList().size());
        assertEquals(tokenRequests + 1, server.backend().tokenRequests());
        assertEquals(first, server.backend().lastRequest("token").query("prevToken"));
        assertNotEquals(first, server.backend().lastRequest("malls").query("token"));
    }
}

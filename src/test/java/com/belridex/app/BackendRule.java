package com.belridex.app;

import com.belridex.backend.StandInBackend;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;

/** Starts the stand-in backend for a test class and points the app's settings at it. */
public class BackendRule extends ExternalResource {
    private StandInBackend backend;

    public StandInBackend backend() {
        return backend;
    }

    @Override
    protected void before() throws Throwable {
        backend = StandInBackend.start(0, Paths.get("stubs/backend/data.json"));
        System.setProperty("api.url", backend.apiUrl());
        System.setProperty("token.url", backend.tokenUrl());
    }

    @Override
    protected void after() {
        backend.stop();
        System.clearProperty("api.url");
        System.clearProperty("token.url");
    }
}

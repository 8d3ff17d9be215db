/*
 * A JUnit class rule that starts a StandInBackend on the stubs/backend/data.json data before a
 * test class and stops it afterwards. While it runs, its API and token URLs are set as the api.url
 * and token.url system properties.
 */
package com.belridex.app;

import com.belridex.backend.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the stand-in backend for a test class and points the app's settings at it. */
public class BackendRule extends ExternalResource {
    private StandInBackend backend;

    public StandInBackend backend() {
        return backend;
    }

    @Override
    protected void before() throws Throwable {
        // The data path is resolved against the working directory the tests run in.
        backend = StandInBackend.start(0, Paths.get("stubs/backend/data.json"));
        System.setProperty("api.url", backend.apiUrl());
        System.setProperty("token.url", backend.tokenUrl());
    }

    @Override
    protected void after() {
        backend.stop();
        // Clearing the properties keeps a later class without the rule from seeing the URLs of a
        // stopped backend.
        System.clearProperty("api.url");
        System.clearProperty("token.url");
    }

    /** Runs the main looper until the condition holds (replies come on other threads), for at most 10 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idle plus a 20 ms sleep make up the 10 s bound. The condition is checked
        // after each idle, so a condition that already holds still runs the looper once.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}

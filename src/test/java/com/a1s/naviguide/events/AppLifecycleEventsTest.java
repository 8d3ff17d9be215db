package com.a1s.naviguide.events;

import static com.a1s.naviguide.profile.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.belridex.app.MainActivity;
import com.belridex.app.BackendRule;
import com.belridex.backend.StandInBackend;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Background and back: the stop and start events, and the notification the backend answers with.
 * The process lifecycle is one per JVM: this test has a class to itself and ends in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleEventsTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();

    /** A field of the last event the backend got, or null. */
    public static String lastEvent(StandInBackend backend, String field) {
        // Reads only the latest register-event request and only the first entry of its events
        // array. Before any such request it returns null, which lets await keep polling.
        StandInBackend.Seen seen = backend.lastRequest("register-event");
        return seen == null ? null : new JsonParser().parse(seen.body).getAsJsonObject()
                .getAsJsonArray("events").get(0).getAsJsonObject().get(field).getAsString();
    }

    /**
     * Compares the exact title against every notification posted so far and returns the first
     * match, or null if there is none.
     */
    public static Notification posted(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.stream().filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE)))
                .findFirst().orElse(null);
    }

    private static void toBackground(ActivityController<MainActivity> controller) {
        // Pausing and then stopping the only activity is what ProcessLifecycleOwner counts as the
        // whole app leaving the foreground.
        controller.pause().stop();
        // ProcessLifecycleOwner reports the stop after a delay, so a rotation doesn't count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void backgroundAndBackSendEventsAndPostTheRulesNotification() throws Exception {
        // Without this provider ProcessLifecycleOwner is never attached under Robolectric, and no
        // stop or start would be reported.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> "APPLICATION_START".equals(lastEvent(server.backend(), "actionType")), "start event");

        toBackground(controller);
        await(() -> "APPLICATION_STOP".equals(lastEvent(server.backend(), "actionType")), "stop event");
        ((NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // Coming back to the foreground should send a new start event. Earlier notifications were
        // cancelled just above, so posted finds only the one that answers this start.
        controller.restart().resume();
        await(() -> "APPLICATION_START".equals(lastEvent(server.backend(), "actionType")) && posted("Welcome back") != null, "notification");
        assertEquals("20% off all denim at Northwind Apparel",
                posted("Welcome back").extras.getString(Notification.EXTRA_TEXT));

        toBackground(controller);
        // CREATED is the process state after a stop. The shared process lifecycle stays in the
        // background for whatever runs next.
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
    }
}

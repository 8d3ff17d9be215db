package com.a1s.naviguide.events;

import static com.a1s.naviguide.events.AppLifecycleEventsTest.lastEvent;
import static com.a1s.naviguide.events.AppLifecycleEventsTest.posted;
import static com.a1s.naviguide.profile.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.a1s.naviguide.entity.event.ApplicationStartEvent;
import com.a1s.naviguide.entity.event.EnterRegionEvent;
import com.a1s.naviguide.entity.event.action.Action;
import com.a1s.naviguide.events.internal.ActionHandlerService;
import com.a1s.naviguide.main.di.AppDependenciesHolder;
import com.belridex.app.MainActivity;
import com.belridex.app.token.AppContainer;
import com.belridex.app.BackendRule;
import com.dortavia.main.screen.offer.OfferDetailActivity;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Tapping a notification runs its action and reports the notification as viewed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();

    /** A tap starts the notification's service intent; returns the activity that opened. */
    private static Intent tap(Intent serviceIntent) {
        // Starting the service with the intent saved in the PendingIntent takes the place of the
        // system delivering the tap.
        Robolectric.buildService(ActionHandlerService.class, serviceIntent).create().startCommand(0, 1);
        // Idling the main looper lets any work the service posted run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, and the unknown-type test relies on that.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent tapAndAwaitViewed(Notification notification) throws Exception {
        Intent serviceIntent = shadowOf(notification.contentIntent).getSavedIntent();
        // The uuid travels inside the parcelled Action under the ACTION extra. It is read before
        // the tap so the viewed event can be compared with it.
        String uuid = serviceIntent.<Action>getParcelableExtra("ACTION").getNotification().getUuid();
        Intent opened = tap(serviceIntent);
        await(() -> "VIEWED_NOTIFICATION".equals(lastEvent(server.backend(), "actionType")), "viewed event");
        assertEquals(uuid, lastEvent(server.backend(), "notificationUUID"));
        return opened;
    }

    @Test
    public void tapOpensTheActionsScreenAndSendsViewed() throws Exception {
        // The cast holds because the running app's dependencies object is the AppContainer, which
        // exposes the events feature.
        EventsFeature events = ((AppContainer) AppDependenciesHolder.dependencies).getEventsFeature();

        events.submitEvent(new ApplicationStartEvent());
        await(() -> posted("Welcome back") != null, "SHOW_OFFER notification");
        Intent offer = tapAndAwaitViewed(posted("Welcome back"));
        assertEquals(OfferDetailActivity.class.getName(), offer.getComponent().getClassName());
        // The SHOW_OFFER action opens the offer screen with offer id 201 in the ID extra.
        assertEquals(201L, offer.getLongExtra("com.a1s.naviguide.ID", -1));

        // The region event for the beacon with major 1 and minor 11 gets the RUN_APPLICATION
        // notification, and its action opens MainActivity.
        events.submitEvent(new EnterRegionEvent("6e1f7c2a-3b4d-4e5f-8a9b-0c1d2e3f4a5b", (short) 1, (short) 11));
        await(() -> posted("Welcome to Central Plaza") != null, "RUN_APPLICATION notification");
        Intent app = tapAndAwaitViewed(posted("Welcome to Central Plaza"));
        assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());
    }

    @Test
    public void actionOfUnknownTypeOpensNothing() {
        Action action = new Gson().fromJson("{\"notification\": {\"uuid\": \"n-1\", \"title\": \"New\"},"
                + " \"handler\": {\"type\": \"OPEN_URL\", \"params\": {\"url\": \"http://example.com\"}}}", Action.class);
        // Gson turns OPEN_URL, a value the enum does not have, into null. The handler therefore
        // has no type, and tap returns null.
        assertNull(action.getHandler().getType());
        assertNull(tap(ActionHandlerService.Companion.createIntent(RuntimeEnvironment.getApplication(), action)));
    }
}

/*
 * A single JUnit test run on demand rather than as a check. It grants the location permissions,
 * builds MainActivity against a class-rule backend and lets ten seconds of main-looper time pass.
 * Then it prints the visible texts and posted notifications to standard output and saves a PNG of
 * the decor view. Nothing is asserted: a run fails only if a step throws, such as an unknown nav
 * name or an unwritable screenshot path.
 */
package com.belridex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The README's start command (not part of the test run): starts the stand-in backend with stubs'
 * data, then App and MainActivity under Robolectric, optionally on a drawer item (-Dnav=nav_offers),
 * prints the texts on the screen and the notifications the app posted, and writes a screenshot
 * (-Dscreenshot=target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @ClassRule
    public static final BackendRule server = new BackendRule();

    @Test
    public void start() throws Exception {
        // The user allows location when the app asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String nav = System.getProperty("nav");
        if (nav != null) {
            // The nav property must name a field of R.id, and getField throws NoSuchFieldException
            // for any other name. The id found goes into the NAV_ITEM extra.
            intent.putExtra("NAV_ITEM", R.id.class.getField(nav).getInt(null));
        }
        // Android creates the manifest's content providers as the process starts; Robolectric
        // doesn't, so the host's part is done here: the process lifecycle (the app's start event).
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 40 rounds of 250 ms give the screen 10 s of looper time. The 50 ms real sleeps, 2 s in
        // all, let replies produced on other threads reach the looper between rounds.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== Texts on the screen ==");
        printTexts(root);
        System.out.println("== Notifications ==");
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            System.out.println(posted.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // The drawing comes after the waits, so the decor view has its laid-out size, and NATIVE
        // graphics mode gives the canvas real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("screenshot", "target/screen.png");
        // FileOutputStream throws if the target directory does not exist. try-with-resources
        // closes the stream even when compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + file);
    }

    /**
     * Walks the views depth-first in child order. A view that is not VISIBLE prunes its whole
     * subtree, and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

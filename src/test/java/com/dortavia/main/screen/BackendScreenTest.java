/*
 * Base class for the screen tests, and every subclass shares one class-level BackendRule. Its
 * static helpers lay views out at 1080 by 1920 pixels, send finger taps as down and up events, and
 * read texts and list counts. Other helpers check the next activity a screen started. Each tap
 * idles the main looper afterwards, so click handlers and whatever they post have run before the
 * test goes on.
 */
package com.dortavia.main.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belridex.app.BackendRule;

import org.junit.ClassRule;

import java.util.function.BooleanSupplier;

/** The stand-in backend for the screens' tests, and the taps and waits they share. */
public abstract class BackendScreenTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();

    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        BackendRule.await(what, condition);
    }

    protected static int count(RecyclerView list) {
        // A list with no adapter yet counts as zero rows, so waits can poll before the screen
        // attaches one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the view out on a phone-sized screen. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A RecyclerView creates only the rows that fit into 1920 pixels. row's findViewByPosition
        // then returns null for positions below that, and its assertNotNull fails.
        view.layout(0, 0, 1080, 1920);
    }

    /** Lays the list out and returns the row at position. */
    protected static View row(RecyclerView list, int position) {
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        return row;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger tap on the row at position. */
    protected static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // The centre of the row in the list's coordinates, because the events go to the list, not
        // to the row.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    protected static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time, and the up comes 50 ms later, well under the long-press
        // timeout, so it counts as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that activity started: checks its class and returns the intent. */
    protected static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** As started, and checks the id the app passes to the screen. */
    protected static void startedWithId(Activity activity, Class<?> screen, long id) {
        // -1 is the default when the extra is missing, so a screen started without an id fails
        // against any real id.
        assertEquals(id, started(activity, screen).getLongExtra("com.a1s.naviguide.ID", -1));
    }
}

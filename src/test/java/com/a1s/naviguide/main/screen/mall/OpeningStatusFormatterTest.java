/*
 * Checks the text and open flag that OpeningStatusFormatter gives for one day's hours against a
 * clock fixed at noon. Before each test the default time zone is replaced with one whose offset
 * makes the local time read 12:00, and the formatter is built after that. Each case gives the same
 * hours to all seven days, so the weekday the test runs on does not matter. The original zone is
 * put back after each test.
 */
package com.a1s.naviguide.main.screen.mall;

import static org.junit.Assert.assertEquals;

import com.a1s.naviguide.entity.misc.DaySchedule;
import com.a1s.naviguide.entity.misc.Schedule;
import com.belridex.app.BackendRule;

import org.junit.ClassRule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import kotlin.Pair;

/**
 * A mall's opening status on its card. The formatter reads the clock in the default time zone, so
 * the tests pick a zone in which it is now 12:00 and give schedules around noon.
 */
@RunWith(RobolectricTestRunner.class)
public class OpeningStatusFormatterTest {
    @ClassRule
    public static final BackendRule server = new BackendRule();
    /**
     * Captured when the test instance is built, before any test changes the default zone, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private OpeningStatusFormatter formatter;

    /** Makes the default time zone one in which the clock now reads 12:00 (until the test ends). */
    public static void setClockToNoon() {
        // Worked example: at 09:15 UTC, minutes = 555, so the offset is (720 - 555) * 60000 =
        // 9,900,000 ms (+2:45), and local time reads 12:00. At 18:00 UTC the offset is -6:00.
        // Seconds are not counted, so the local clock reads 12:00 plus the current seconds.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone((720 - minutes) * 60_000, "noon"));
    }

    @Before
    public void atNoon() {
        // The zone is changed before the formatter is created, so the formatter never sees the old
        // zone.
        setClockToNoon();
        formatter = new OpeningStatusFormatter(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private String status(String from, String to, boolean open) {
        // One DaySchedule is used for every weekday, so the result is the same whichever day the
        // test runs on.
        DaySchedule day = new DaySchedule(from, to);
        Pair<String, Boolean> status = formatter.getStatus(
                new OpeningHours(new Schedule(day, day, day, day, day, day, day)));
        // The message names the range, so a failed open flag shows which hours caused it.
        assertEquals(from + "-" + to, open, status.getSecond());
        return status.getFirst();
    }

    @Test
    public void openShowsTheClosingTime() {
        assertEquals("Open until 13:00", status("11:00", "13:00", true));
        // A range past midnight is still open before midnight.
        assertEquals("Open until 02:30", status("11:00", "02:30", true));
        // 24:00 stands for midnight.
        assertEquals("Open until 12:30", status("24:00", "12:30", true));
        // Closing at 24:00 is the end of the day: open around the clock.
        assertEquals("Open until 00:00", status("00:00", "24:00", true));
    }

    @Test
    public void closedShowsTheOpeningTimeUntilItOpens() {
        assertEquals("Closed until 13:30", status("13:30", "20:00", false));
        // Both times are before noon, so the mall has closed for the day and no opening time is
        // shown.
        assertEquals("Closed", status("08:00", "11:30", false));
        // A zero-length day, a malformed one and a missing one are closed all day.
        assertEquals("Closed", status("00:00", "00:00", false));
        assertEquals("Closed", status("10:00", "25:00", false));
        assertEquals("Closed", status(null, "20:00", false));
        // Null opening hours still give a Pair, and its text is "Closed".
        assertEquals("Closed", formatter.getStatus(null).getFirst());
    }
}

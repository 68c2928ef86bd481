/*
 * Checks under Robolectric how the helper class turns a Calendar into hand angles, an AM/PM marker
 * and weekday and month names, and how it tests the default locale. It also checks how the
 * controller's index moves between two values as its progress goes from 0 to 1. The default locale
 * is saved when each test instance is made and restored after each test, because the locale test
 * changes it.
 */
package com.torsazo.ticwear.watchface.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

/**
 * The rules the business face draws with, and AnimatorController's index shift.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTimeUtilsTest {
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * Calendar.set leaves the milliseconds at their current value, so only whole-second fields are
     * fixed here.
     */
    private static Calendar at(int hourOfDay, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 16, hourOfDay, minute, second);
        return calendar;
    }

    @Test
    public void hourAngleUsesHourOfDayAndMinuteAngleMovesWithSeconds() {
        // The hour hand is not reduced to 12 hours: 14 × 30 + 30 minutes × 0.5 = 435, while the
        // minute hand gives 30 × 6 + 30 seconds × 0.1 = 183.
        assertEquals(435f, WatchTimeUtils.getHourAngle(at(14, 30, 30)), 0.001f);
        assertEquals(183f, WatchTimeUtils.getMinuteAngle(at(14, 30, 30)), 0.001f);
        assertEquals(0f, WatchTimeUtils.getHourAngle(at(0, 0, 0)), 0.001f);
        assertEquals(354f, WatchTimeUtils.getMinuteAngle(at(9, 59, 0)), 0.001f);
    }

    @Test
    public void amPmMarkerTurnsAtNoon() {
        assertEquals("AM", WatchTimeUtils.getAmPmMarker(at(0, 0, 0)));
        assertEquals("AM", WatchTimeUtils.getAmPmMarker(at(11, 59, 59)));
        assertEquals("PM", WatchTimeUtils.getAmPmMarker(at(12, 0, 0)));
    }

    @Test
    public void weekdayNamesCountFromSundayAndFallBackToSunday() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("SUN", WatchTimeUtils.getWeekdayName(context, 0, true));
        assertEquals("TUE", WatchTimeUtils.getWeekdayName(context, 2, true));
        assertEquals("Tue", WatchTimeUtils.getWeekdayName(context, 2, false));
        assertEquals("SAT", WatchTimeUtils.getWeekdayName(context, 6, true));
        // An index past Saturday gives Sunday.
        assertEquals("Sun", WatchTimeUtils.getWeekdayName(context, 7, false));
        assertEquals("December", WatchTimeUtils.getMonthName(context, at(1, 0, 0)));
    }

    @Test
    public void onlyZhCnCountsAsChinese() {
        Locale.setDefault(Locale.CHINA);
        assertTrue(WatchTimeUtils.isChineseLocale());
        // This locale also has Chinese as its language, so the check must look at the country as
        // well.
        Locale.setDefault(Locale.TAIWAN);
        assertFalse(WatchTimeUtils.isChineseLocale());
    }

    @Test
    public void shiftIndexMovesFromTheStartIndexAndWrapsAround24() {
        AnimatorController controller = new AnimatorController();
        controller.setProgress(0.5f);
        assertEquals(15, controller.shiftIndex(20, 10));
        // The move from 20 to 3 goes forward through 24 and covers 7 steps, so half progress lands
        // on 23 rather than moving backward.
        assertEquals(23, controller.shiftIndex(3, 20));
        controller.setProgress(1f);
        assertEquals(20, controller.shiftIndex(20, 10));
        assertEquals(3, controller.shiftIndex(3, 20));
        controller.setProgress(0f);
        assertEquals(10, controller.shiftIndex(20, 10));
    }
}

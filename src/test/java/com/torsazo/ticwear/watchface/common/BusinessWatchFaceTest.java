/*
 * Drives a BusinessWatchFace engine on a FaceHost and checks what it draws. The sub-dial shows the
 * chosen zone's short name, AM/PM marker and day, the top shows the local day and weekday, and
 * there are four hand rotations. Other tests check that the face follows a newly stored index,
 * stops doing so after onDestroy, handles the ambient and low-bit states, holds the preview pose
 * and runs the loading sweep for the two commands, ends its three-second start-up preview, and
 * reacts to a time-zone broadcast. setUp pins the default zone to UTC and tearDown restores it, so
 * local time does not depend on the machine.
 */
package com.torsazo.ticwear.watchface.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.torsazo.ticwear.watchface.businesstime.BusinessWatchFace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessWatchFaceTest {
    /**
     * Pixel (20, 200) of the face is compared with these two colours to tell the normal background
     * from the ambient one.
     */
    private static final int BACKGROUND = 0xff3e6e8e;
    private static final int AMBIENT_BACKGROUND = 0xff767676;

    private final TimeZone defaultZone = TimeZone.getDefault();
    private Context context;
    private TicBaseWatchFaceService.Engine engine;
    private FaceHost host;

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    private void startFace(int index) throws Exception {
        startFace(index, new FaceHost(400));
    }

    private void startFace(int index, FaceHost faceHost) throws Exception {
        // The index is stored before the engine is created, so the first frame already shows that
        // zone.
        IndexSettings.setIndex(context, index);
        engine = (TicBaseWatchFaceService.Engine) Robolectric.setupService(BusinessWatchFace.class).onCreateEngine();
        host = faceHost;
        host.start(engine);
    }

    /**
     * Gives the current time in the named zone. With the default pinned to UTC,
     * Calendar.getInstance() gives the main dial's time.
     */
    private static Calendar now(String zone) {
        return Calendar.getInstance(TimeZone.getTimeZone(zone));
    }

    /**
     * Rotations of a frame: sub-dial hour and minute, then the main hour and minute hands.
     */
    private void assertHands(Calendar subDial, Calendar main) {
        assertEquals(WatchTimeUtils.getHourAngle(subDial), host.rotations.get(0), 0.5f);
        assertEquals(WatchTimeUtils.getMinuteAngle(subDial), host.rotations.get(1), 0.5f);
        assertEquals(WatchTimeUtils.getHourAngle(main), host.rotations.get(2), 0.5f);
        assertEquals(WatchTimeUtils.getMinuteAngle(main), host.rotations.get(3), 0.5f);
    }

    private void assertZoneDrawn(String shortName, String zone) {
        Calendar there = now(zone);
        Calendar local = Calendar.getInstance();
        // The texts are expected in drawing order: the zone's short name, its AM/PM marker and day
        // of month, then the local day of month and weekday name. DAY_OF_WEEK runs from 1 to 7,
        // hence the minus one.
        assertEquals(Arrays.asList(shortName, WatchTimeUtils.getAmPmMarker(there), "" + there.get(Calendar.DAY_OF_MONTH),
                "" + local.get(Calendar.DAY_OF_MONTH),
                WatchTimeUtils.getWeekdayName(context, local.get(Calendar.DAY_OF_WEEK) - 1, true)), host.texts);
        // The sub-dial hands follow the zone's calendar and the main hands follow the local one.
        assertHands(there, local);
    }

    private boolean zoneNameIsWhite() {
        return host.textColors.get(0) == Color.WHITE;
    }

    @Test
    public void drawsChosenZoneOnSubDialAndLocalDateAtTop() throws Exception {
        startFace(3);
        assertZoneDrawn("HKG", "Asia/Hong_Kong");
        assertEquals(BACKGROUND, host.bitmap.getPixel(20, 200));
        assertFalse(zoneNameIsWhite());
    }

    @Test
    public void handsStandAtTheirFractionOfTheHeightOnAFaceWiderThanHigh() throws Exception {
        // On a 400-by-300 face both heights scale with 300: 0.735 × 300 = 220.5 for the sub-dial,
        // and 300 / 2 = 150 for the main hands.
        startFace(0, new FaceHost(400, 300));
        // The sub-dial hands at 0.735 of the height, the main hands at its centre.
        List<Float> expected = Arrays.asList(220.5f, 220.5f, 150f, 150f);
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), host.centerYs.get(i), 0.5f);
        }
    }

    @Test
    public void indexPastTheEndKeepsNewYork() throws Exception {
        // 99 is past the 14 zones, so the face stays on New York instead of failing.
        startFace(99);
        assertZoneDrawn("NY", "America/New_York");
    }

    @Test
    public void newStoredIndexMovesSubDialOnNextFrame() throws Exception {
        startFace(0);
        IndexSettings.setIndex(context, 4);
        // No restart or broadcast is needed: storing the index and settling with no time passing
        // is enough.
        FaceHost.settle(engine, Duration.ZERO);
        assertZoneDrawn("SHA", "Asia/Shanghai");
    }

    @Test
    public void destroyedFaceStopsFollowingStoredIndex() throws Exception {
        startFace(0);
        engine.onDestroy();
        IndexSettings.setIndex(context, 4);
        // Idling runs any pending change notification, and the engine's private zoneIndex must
        // still be 0 afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        Field zoneIndex = engine.getClass().getDeclaredField("zoneIndex");
        zoneIndex.setAccessible(true);
        assertEquals(0, zoneIndex.getInt(engine));
    }

    @Test
    public void ambientDrawsAmbientLookAndOnlyTimeTicksRedraw() throws Exception {
        startFace(0);
        engine.a(true);
        engine.c();
        // After these calls and one settle, the frame must show the ambient background and a white
        // zone name. It must still show the current zone, texts and hands.
        FaceHost.settle(engine, Duration.ZERO);
        assertEquals(AMBIENT_BACKGROUND, host.bitmap.getPixel(20, 200));
        assertTrue(zoneNameIsWhite());
        assertZoneDrawn("NY", "America/New_York");

        // Two minutes of settling must add no frame, and only the call that follows may add
        // exactly one.
        int frames = host.frames;
        FaceHost.settle(engine, Duration.ofMinutes(2));
        assertEquals(frames, host.frames);
        engine.c();
        assertEquals(frames + 1, host.frames);

        engine.a(false);
        FaceHost.settle(engine, Duration.ofMinutes(1));
        // The count stood at frames + 1 after that call, so a minute of settling must draw at
        // least two more frames.
        assertTrue(host.frames >= frames + 3);
        assertEquals(BACKGROUND, host.bitmap.getPixel(20, 200));
    }

    @Test
    public void lowBitAmbientTurnsTextAntiAliasOffAndBackOn() throws Exception {
        startFace(0);
        Bundle properties = new Bundle();
        // With low_bit_ambient set, every Paint in textPaints must lose anti-aliasing after
        // a(true) and get it back after a(false).
        properties.putBoolean("low_bit_ambient", true);
        engine.a(properties);
        engine.a(true);
        for (android.graphics.Paint paint : engine.textPaints) {
            assertFalse(paint.isAntiAlias());
        }
        engine.a(false);
        for (android.graphics.Paint paint : engine.textPaints) {
            assertTrue(paint.isAntiAlias());
        }
    }

    @Test
    public void pickerViewCommandHoldsPreviewPose() throws Exception {
        startFace(0);
        engine.onCommand("watchface_show_pickerview", 0, 0, 0, null, false);
        // 10:09:25: the hour hand at 10 h 9 min, the minute hand at 9 min 25 s.
        assertEquals(304.5f, host.rotations.get(2) % 360, 0.01f);
        assertEquals(56.5f, host.rotations.get(3), 0.01f);
        // A minute later the minute hand must not have moved, so the pose holds instead of
        // following the clock.
        FaceHost.settle(engine, Duration.ofMinutes(1));
        assertEquals(56.5f, host.rotations.get(3), 0.01f);
    }

    @Test
    public void loadingAnimatorCommandSweepsHandsFromPreviewPose() throws Exception {
        startFace(0);
        engine.onCommand("watchface_start_loading_animator", 0, 0, 0, null, false);
        List<Float> minuteAngles = new ArrayList<>();
        minuteAngles.add(host.rotations.get(3));
        // The frames of the one-second sweep, one a task.
        long end = SystemClock.uptimeMillis() + 1100;
        for (int task = 0; task < 500 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() <= end; task++) {
            int frames = host.frames;
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Only tasks that drew a frame add an angle, so the list holds one minute-hand angle
            // per frame.
            if (host.frames > frames) {
                minuteAngles.add(host.rotations.get(3));
            }
        }
        assertEquals(56.5f, minuteAngles.get(0), 0.01f);
        for (int i = 1; i < minuteAngles.size(); i++) {
            // The sweep must never turn back.
            assertTrue(minuteAngles.get(i) >= minuteAngles.get(i - 1));
        }
        float last = minuteAngles.get(minuteAngles.size() - 1);
        // The last angle may be more than one full turn, hence % 360, and it must match the
        // current minute angle.
        assertEquals(WatchTimeUtils.getMinuteAngle(Calendar.getInstance()), last % 360, 0.5f);
        // At least one frame must fall strictly between the start and the end, so a jump straight
        // to the end fails.
        assertTrue(minuteAngles.stream().anyMatch(angle -> angle > 56.5f && angle < last));
    }

    @Test
    public void startUpPreviewEndsAfterThreeSeconds() throws Exception {
        engine = (TicBaseWatchFaceService.Engine) Robolectric.setupService(BusinessWatchFace.class).onCreateEngine();
        host = new FaceHost(400);
        // Calls onCreate and onVisibilityChanged directly rather than host.start, after which the
        // other tests already see the current time.
        engine.onCreate(host);
        engine.onVisibilityChanged(true);
        // At 2.9 s the preview's 56.5-degree minute hand must still show. By 3.1 s the hands show
        // New York on the sub-dial and local time on the main dial.
        FaceHost.settle(engine, Duration.ofMillis(2900));
        assertEquals(56.5f, host.rotations.get(3), 0.01f);
        FaceHost.settle(engine, Duration.ofMillis(200));
        assertHands(now("America/New_York"), Calendar.getInstance());
    }

    @Test
    public void timeZoneBroadcastMovesMainCalendar() throws Exception {
        startFace(0);
        // The broadcast, not TimeZone.setDefault, moves the main dial, while the sub-dial stays on
        // New York.
        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        // The redraw waits for the face's per-minute tick, hence a minute of settling. Text 3 is
        // the main dial's day of month.
        FaceHost.settle(engine, Duration.ofMinutes(1));
        Calendar tokyo = now("Asia/Tokyo");
        assertHands(now("America/New_York"), tokyo);
        assertEquals("" + tokyo.get(Calendar.DAY_OF_MONTH), host.texts.get(3));
    }
}

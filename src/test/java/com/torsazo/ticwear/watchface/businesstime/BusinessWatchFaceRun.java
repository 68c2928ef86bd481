/*
 * Drives one BusinessWatchFace engine on a FaceHost and, after each step that is asked for, prints
 * the chosen zone, the time there, the texts drawn and the hand angles, then saves the frame as a
 * PNG. The steps run in a fixed order: start, index change, time-zone broadcast, battery
 * broadcast, the ambient sequence, then a command. System properties choose which steps run.
 * report and the battery step read private engine fields by reflection, so renaming zoneId,
 * zoneName or batteryLevel breaks this run at runtime, not at compile time.
 */
package com.torsazo.ticwear.watchface.businesstime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.torsazo.ticwear.watchface.common.FaceHost;
import com.torsazo.ticwear.watchface.common.IndexSettings;
import com.torsazo.ticwear.watchface.common.TicBaseWatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

/**
 * Run example, skipped by plain "mvn test": does the watch's part for the business-time face and
 * writes what it drew to target/run/. Inputs, all optional:
 * -Dindex=N (zone index stored first), -DnewIndex=N (stored while the face runs),
 * -Dambient=true, -Dcommand=watchface_start_loading_animator|watchface_show_pickerview,
 * -DtimeZone=ID (a time-zone-changed broadcast), -Dbattery=LEVEL (a battery-changed broadcast).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessWatchFaceRun {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // AsyncTask background work runs synchronously on the caller. Its results are still posted
        // to the main looper, where settling or idling picks them up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The index is stored before the engine exists so that the face reads it on start. Without
        // -Dindex it starts on 0.
        IndexSettings.setIndex(context, Integer.getInteger("index", 0));

        BusinessWatchFace service = Robolectric.setupService(BusinessWatchFace.class);
        // onCreateEngine only builds the engine. host.start attaches it to a surface 400 pixels
        // wide, and the first report already sees drawn texts.
        TicBaseWatchFaceService.Engine engine = (TicBaseWatchFaceService.Engine) service.onCreateEngine();
        FaceHost host = new FaceHost(400);
        host.start(engine);
        report("face", engine, host);

        if (System.getProperty("newIndex") != null) {
            IndexSettings.setIndex(context, Integer.getInteger("newIndex"));
            // Settling with no time passing is enough for a running face to follow a newly stored
            // index, as BusinessWatchFaceTest also checks.
            FaceHost.settle(engine, Duration.ZERO);
            report("face-new-index", engine, host);
        }
        if (System.getProperty("timeZone") != null) {
            service.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED)
                    .putExtra("time-zone", System.getProperty("timeZone")));
            // The face's next per-minute tick redraws.
            FaceHost.settle(engine, Duration.ofMinutes(1));
            report("face-time-zone", engine, host);
        }
        if (System.getProperty("battery") != null) {
            service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("battery"))
                    .putExtra(BatteryManager.EXTRA_SCALE, 100));
            FaceHost.settle(engine, Duration.ZERO);
            // The level is printed from the base engine's private field rather than reported as a
            // frame.
            System.out.println("battery level stored: " + field(TicBaseWatchFaceService.Engine.class, engine, "batteryLevel"));
        }
        if (Boolean.getBoolean("ambient")) {
            engine.a(true);
            engine.c();
            FaceHost.settle(engine, Duration.ZERO);
            // Both printed counts use this same base, so the second one includes any frames of the
            // idle minutes. It equals 1 only when those minutes drew none.
            int frames = host.frames;
            FaceHost.settle(engine, Duration.ofMinutes(2));
            System.out.println("frames in two ambient minutes without a time tick: " + (host.frames - frames));
            engine.c();
            System.out.println("frames drawn by a time tick: " + (host.frames - frames));
            report("face-ambient", engine, host);
        }
        String command = System.getProperty("command");
        if (command != null) {
            // The loading command starts the one-second sweep. The picker command holds a fixed
            // pose, so its four PNGs should match.
            engine.onCommand(command, 0, 0, 0, null, false);
            // One frame of the sweep a task: a PNG every 15 frames, about 250 ms.
            for (int step = 1; step <= 4; step++) {
                for (int task = 0; task < 15; task++) {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
                report("face-command-" + step, engine, host);
            }
        }
    }

    private static void report(String name, TicBaseWatchFaceService.Engine engine, FaceHost host) throws Exception {
        // TimeZone.getTimeZone turns an unknown ID into GMT, so a bad zoneId prints GMT time
        // instead of failing.
        Object zoneId = field(engine.getClass(), engine, "zoneId");
        // The pattern uses the default locale for the weekday abbreviation.
        SimpleDateFormat format = new SimpleDateFormat("EEE d HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone((String) zoneId));
        System.out.println(name + ": zone " + zoneId + " (" + field(engine.getClass(), engine, "zoneName")
                + "), time there " + format.format(new Date()) + "; texts drawn " + host.texts
                + "; hand angles " + host.rotations);
        host.writePng(name);
    }

    /**
     * getDeclaredField searches only the given class and not its superclasses. That is why
     * batteryLevel is looked up on TicBaseWatchFaceService.Engine.class, while zoneId and zoneName
     * use the engine's own runtime class.
     */
    private static Object field(Class<?> type, Object object, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}

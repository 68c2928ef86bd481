/*
 * Robolectric tests for the face's data helpers, which read weather and step rows from a content
 * provider, the units setting and the heart-rate sensor, and report changes to a handler as
 * messages. setUp installs the host provider under both authorities, so rows inserted through the
 * resolver become what WeatherUtil and PedometerUtil read. Tests either call update() directly or
 * idle the main looper so that observers deliver their messages into the messages list. The face
 * test drives a DataFace through FaceHost and checks the texts of the last frame in drawing order.
 * tearDown restores the locale and stops the static heart-rate sensor so no test inherits
 * another's state.
 */
package com.torsazo.ticwear.watchface.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;

import com.torsazo.ticwear.watchface.hostapps.HostAppProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {
    /**
     * Captured when the test object is built, so tearDown can restore whatever setUp overrides
     * with Locale.US.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Bound to the main looper, so helper messages arrive only when a test idles that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the original after dispatch, which clears
            // its what and obj before the test could read them.
            messages.add(Message.obtain(msg));
        }
    };
    private Application app;
    private ContentResolver resolver;
    /**
     * Set by sensors(); heartRate() needs it, so sensors() must be called first.
     */
    private Sensor heartRateSensor;

    /**
     * A face that shows every helper's value, all with the one text paint.
     */
    public static class DataFace extends TicBaseWatchFaceService {
        /**
         * A concurrent list, so names can be added from another thread while the test thread reads
         * them.
         */
        final List<String> loadedNames = new CopyOnWriteArrayList<>();

        @Override
        protected void initWatchFaceData() {
            watchFaceData = new WatchFaceData("businesstime");
            watchFaceData.fonts = new String[]{WatchFaceData.FONT_ROBOTO};
            watchFaceData.showTemperature = true;
            watchFaceData.showWeatherIcon = true;
            watchFaceData.showPedometerText = true;
            watchFaceData.showDistanceText = true;
            watchFaceData.showHeartRateText = true;
            watchFaceData.showBatteryText = true;
            // Ten night icons named night_0 to night_9; the face test expects the rainy night icon
            // to be night_3.
            watchFaceData.weatherIconNight = new String[10];
            for (int i = 0; i < 10; i++) {
                watchFaceData.weatherIconNight[i] = "night_" + i;
            }
        }

        @Override
        public Engine createEngine() {
            return new Engine() {
                @Override
                protected Drawable loadDrawable(String path, String name) {
                    loadedNames.add(name);
                    return super.loadDrawable(path, name);
                }
            };
        }
    }

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Two provider instances, one per authority, so weather rows and step rows are kept apart.
        Robolectric.buildContentProvider(HostAppProvider.class).create(WeatherUtil.AUTHORITY);
        Robolectric.buildContentProvider(HostAppProvider.class).create(PedometerUtil.AUTHORITY);
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
        // HeartRateSensor is reached through static calls, so a test that starts it would
        // otherwise leave it running for the next test.
        HeartRateSensor.stop();
    }

    private void idle() {
        // Runs every main-looper message that is due now without moving the clock; observer
        // callbacks and helper messages are delivered here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every row has temperature 23, so the face shows 23 followed by the sign for the unit.
     */
    private void putWeather(String weather, String unit, String sunrise, String sunset) {
        ContentValues row = new ContentValues();
        row.put("temp", "23");
        row.put("weather", weather);
        row.put("unit", unit);
        row.put("sunrise", sunrise);
        row.put("sunset", sunset);
        resolver.insert(WeatherUtil.CONTENT_URI, row);
    }

    private void putSteps(int steps, int distance, int goal) {
        ContentValues row = new ContentValues();
        row.put("steps", steps);
        row.put("distance", distance);
        row.put("goal", goal);
        resolver.insert(PedometerUtil.CONTENT_URI, row);
    }

    private void setUnits(String units) {
        SettingsHelper.setUnits(app, units);
    }

    private ShadowSensorManager sensors() {
        // Adds a fresh heart-rate sensor on each call so HeartRateSensor finds one; the returned
        // shadow is used to push readings to registered listeners.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(SensorManager.class));
        heartRateSensor = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        sensors.addSensor(heartRateSensor);
        return sensors;
    }

    private SensorEvent heartRate(float bpm) {
        return SensorEventBuilder.newBuilder().setSensor(heartRateSensor).setValues(new float[]{bpm})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
    }

    @Test
    public void faceDrawsEachHelpersValueAndDashesBeforeData() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        ShadowSensorManager sensors = sensors();
        DataFace face = Robolectric.setupService(DataFace.class);
        TicBaseWatchFaceService.Engine engine = (TicBaseWatchFaceService.Engine) face.onCreateEngine();
        FaceHost host = new FaceHost(400);
        host.start(engine);
        // Before any data only four texts are drawn: battery 0%, then dashes for steps, distance
        // and heart rate; no temperature text appears.
        assertEquals(List.of("0%", "--", "--", "--"), host.texts);

        putWeather("rainy", "metric", null, null);
        putSteps(1234, 1500, 8000);
        setUnits("metric");
        // A zero duration runs the engine's queued loads and due messages without advancing time.
        FaceHost.settle(engine, Duration.ZERO);
        // Distance 1500 in metric gives 1500 / 1000 = 1.5Km; heart rate stays a dash because no
        // reading has arrived yet.
        assertEquals(List.of("23\u2103", "0%", "1234", "1.5Km", "--"), host.texts);
        assertTrue(face.loadedNames.contains("rainy"));

        // With sunrise and sunset both at 00:00 the face treats the current time as night, so the
        // night icon list is used.
        putWeather("rainy", "imperial", "00:00", "00:00");
        setUnits("imperial");
        sensors.sendSensorEventToListeners(heartRate(80));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        FaceHost.settle(engine, Duration.ZERO);
        // In imperial, 1500 m is about 0.93 miles, shown as 0.9Mi; the temperature sign switches
        // from Celsius to Fahrenheit.
        assertEquals(List.of("23\u2109", "90%", "1234", "0.9Mi", "80"), host.texts);
        assertTrue(face.loadedNames.contains("night_3"));

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 150).putExtra(BatteryManager.EXTRA_SCALE, 100));
        FaceHost.settle(engine, Duration.ZERO);
        assertEquals("100%", host.texts.get(1));
        // Destroying the engine must also stop the shared heart-rate sensor.
        engine.onDestroy();
        assertFalse(HeartRateSensor.isStarted());
    }

    @Test
    public void weatherTypeFollowsTheWeatherNameWithTheFirstAsFallback() {
        WeatherUtil weather = new WeatherUtil(app, handler);
        // With no row there is no info, the type falls back to SUNNY and the unit counts as
        // Celsius.
        assertNull(weather.getWeatherInfo());
        assertEquals(WeatherUtil.WeatherType.SUNNY, weather.getWeatherType());
        assertFalse(weather.isFahrenheit());

        putWeather("snowy", "imperial", null, null);
        // update() re-reads the row at once, so no looper idling is needed.
        weather.update();
        assertEquals(WeatherUtil.WeatherType.SNOWY, weather.getWeatherType());
        assertTrue(weather.isFahrenheit());

        // An unknown weather name falls back to SUNNY, and the metric unit clears the Fahrenheit
        // flag.
        putWeather("tornado", "metric", null, null);
        weather.update();
        assertEquals(WeatherUtil.WeatherType.SUNNY, weather.getWeatherType());
        assertFalse(weather.isFahrenheit());
    }

    @Test
    public void nightRunsFromSunsetUntilSunriseAndIsDayWithoutThem() {
        // Night is inclusive at sunset and ends exactly at sunrise: 05:59 is night, 06:00 and
        // 18:29 are day, and 18:30 is night.
        WeatherInfo info = new WeatherInfo();
        info.sunrise = "06:00";
        info.sunset = "18:30";
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 5);
        calendar.set(Calendar.MINUTE, 59);
        assertTrue(WeatherUtil.isNight(calendar, info));
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        assertFalse(WeatherUtil.isNight(calendar, info));
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 29);
        assertFalse(WeatherUtil.isNight(calendar, info));
        calendar.set(Calendar.MINUTE, 30);
        assertTrue(WeatherUtil.isNight(calendar, info));

        // Still at 18:30: a missing or unparsable sunset, or no info at all, counts as day.
        info.sunset = null;
        assertFalse(WeatherUtil.isNight(calendar, info));
        info.sunset = "late";
        assertFalse(WeatherUtil.isNight(calendar, info));
        assertFalse(WeatherUtil.isNight(calendar, null));
    }

    @Test
    public void unitsObserverTellsWhetherTheUnitsAreMetric() {
        // The observer is registered directly on the units setting's URI; each change yields one
        // MSG_UPDATE_UNITS message whose obj is TRUE for metric and FALSE for imperial.
        resolver.registerContentObserver(Settings.Global.getUriFor(SettingsHelper.UNITS), false,
                new UnitsObserver(app, handler));
        setUnits("imperial");
        idle();
        setUnits("metric");
        idle();
        assertEquals(2, messages.size());
        assertEquals(TicBaseWatchFaceService.MSG_UPDATE_UNITS, messages.get(0).what);
        assertEquals(Boolean.FALSE, messages.get(0).obj);
        assertEquals(Boolean.TRUE, messages.get(1).obj);
    }

    @Test
    public void providerClientsReadTheRowAndReportChangesUntilStopped() {
        WeatherUtil weather = new WeatherUtil(app, handler);
        PedometerUtil pedometer = new PedometerUtil(app, handler);
        // Before any row is inserted, update() leaves hasData false.
        pedometer.update();
        assertFalse(pedometer.hasData());
        putSteps(100, 80, 6000);
        pedometer.update();
        assertTrue(pedometer.hasData());
        assertEquals(100, pedometer.getSteps());
        assertEquals(80, pedometer.getDistance());
        assertEquals(6000, pedometer.getStepGoal());

        // After start(), inserts notify the helpers, which reload and post a message in the order
        // the rows were inserted.
        weather.start();
        pedometer.start();
        putWeather("foggy", "metric", null, null);
        putSteps(200, 160, 6000);
        idle();
        assertEquals(TicBaseWatchFaceService.MSG_UPDATE_WEATHER, messages.get(0).what);
        assertEquals("foggy", weather.getWeatherInfo().weather);
        assertEquals(TicBaseWatchFaceService.MSG_UPDATE_STEPS, messages.get(1).what);
        assertEquals(200, pedometer.getSteps());

        // After stop(), a new row neither posts a message nor changes the steps, which stay at
        // 200.
        weather.stop();
        pedometer.stop();
        putSteps(300, 240, 6000);
        idle();
        assertEquals(2, messages.size());
        assertEquals(200, pedometer.getSteps());
    }

    @Test
    public void requestStepsReloadsOffTheMainThreadAndAnswers() throws Exception {
        PedometerUtil pedometer = new PedometerUtil(app, handler);
        putSteps(4321, 3000, 6000);
        // The answer comes asynchronously, so the test polls for up to 100 × 20 ms = 2 s, idling
        // the main looper each time so the posted message is delivered.
        pedometer.requestSteps();
        for (int wait = 0; wait < 100 && messages.isEmpty(); wait++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(TicBaseWatchFaceService.MSG_UPDATE_STEPS, messages.get(0).what);
        assertEquals(4321, pedometer.getSteps());
    }

    @Test
    public void heartRateReadingsReachTheEngineHandlerUntilStopped() {
        // The permission must be granted, or start() opens the permission screen instead of
        // starting the sensor.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        ShadowSensorManager sensors = sensors();
        HeartRateSensor.start();
        assertTrue(HeartRateSensor.isStarted());
        HeartRateUtil heartRate = new HeartRateUtil(app, handler);
        // Zero until the first reading arrives.
        assertEquals(0, heartRate.getHeartRate());
        heartRate.start();

        sensors.sendSensorEventToListeners(heartRate(72));
        idle();
        assertEquals(TicBaseWatchFaceService.MSG_UPDATE_HEART_RATE, messages.get(0).what);
        assertEquals(72, heartRate.getHeartRate());

        // Passing true also stops the shared sensor and unregisters every listener.
        heartRate.stop(true);
        assertFalse(HeartRateSensor.isStarted());
        assertEquals(0, sensors.getListeners().size());
    }

    @Test
    public void heartRateSensorWithoutPermissionOpensThePermissionScreen() {
        sensors();
        // Without the body-sensor permission the sensor stays stopped.
        HeartRateSensor.start();
        assertFalse(HeartRateSensor.isStarted());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because the screen is started from the application
        // context rather than from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

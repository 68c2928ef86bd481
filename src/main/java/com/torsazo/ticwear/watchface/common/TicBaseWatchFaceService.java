/*
 * Renders a watch face from PNG and font assets under faces/<faceName>, driven by a WatchFaceData
 * object that a subclass fills in initWatchFaceData. Engine.onCreate builds a single-thread
 * executor, an EngineHandler and an IconNameCache, then loads fonts, helpers and drawables on that
 * executor, while a(Canvas, Rect) paints every layer from bottom to top on each frame. Each icon
 * draw method compares the asset name it wants with the name in the cache; on a change it stores
 * the new name, queues a loader task and skips drawing that layer for the frame, and the task
 * later calls b(). Handler messages carry helper results and the self-rescheduling MSG_UPDATE_TIME
 * chain. The showPreview and isAnimating flags pin the hands to fixed base angles, then sweep them
 * to the real time.
 */
package com.torsazo.ticwear.watchface.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.support.annotation.Keep;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base service that concrete faces extend by implementing initWatchFaceData. a(), b() and
 * onCreateEngine all return createEngine(), so overriding createEngine changes the engine that all
 * three hand out, and each call builds a new Engine instead of sharing one.
 */
public abstract class TicBaseWatchFaceService extends android.support.wearable.watchface.a {

    private static final String TAG = "BaseWatchFaceService";

    /**
     * Must be set by the subclass inside initWatchFaceData, which Engine.onCreate calls before
     * ensureFaceValid. onCreate throws IllegalArgumentException when it is still null or when its
     * faceName folder lists no assets. Every draw method reads its show flags, fractional
     * positions, colours and paint indices from it on each frame.
     */
    protected WatchFaceData watchFaceData;

    /*
     * iconNames for specific input type
     */
    private static final String[] batteryIconNames = new String[]{
            "battery1",
            "battery2",
            "battery3",
            "battery4",
            "battery5",
            "battery6",
            "battery7",
            "battery8",
            "battery9",
            "battery10"
    };

    /**
     * Same ten steps as batteryIconNames, used when d() is true. Both arrays are only defaults,
     * taken when watchFaceData leaves batteryIcons or ambientBatteryIcons null. getBatteryIconName
     * indexes them by level / 10 with 100 clamped to 9, so 57 percent picks index 5 (battery6 or
     * amb_battery6) and 100 percent picks index 9.
     */
    private static final String[] ambientBatteryIconNames = new String[]{
            "amb_battery1",
            "amb_battery2",
            "amb_battery3",
            "amb_battery4",
            "amb_battery5",
            "amb_battery6",
            "amb_battery7",
            "amb_battery8",
            "amb_battery9",
            "amb_battery10"
    };

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to week0 and Saturday (7) to
     * week6. getWeekIconName uses this array unless d() is true and watchFaceData.ambientWeekIcons
     * is set.
     */
    private static final String[] weekIconNames = new String[]{
            "week0", "week1", "week2", "week3", "week4", "week5", "week6"
    };

    /**
     * Default day icons indexed by weatherUtil.getWeatherType().ordinal(). getWeatherIconName
     * falls back to index 0 when the ordinal runs past the end of the array, and uses the day
     * array for night too when no night array is configured.
     */
    private static final String[] weatherIconNames = new String[]{
            "sunny",
            "cloudy",
            "gloomy",
            "rainy",
            "snowy",
            "foggy",
            "icy",
            "thunder",
            "dusty",
            "hazy"
    };

    /**
     * getAmPmName takes index 0 for AM and index 1 for PM.
     */
    private static final String[] amPmNames = new String[]{"am", "pm"};
    /**
     * Chosen by getAmPmName instead of amPmNames whenever d() is true; same index order.
     */
    private static final String[] ambientAmPmNames = new String[]{"amb_am", "amb_pm"};

    /**
     * Hand angles at 10:09:25, computed once when the class loads. They hold the hands still while
     * showPreview is true, and they are the starting point that interpolateAngle sweeps away from
     * while degreeAnimator runs.
     */
    private static final float hourBaseDegree;
    private static final float minuteBaseDegree;
    private static final float secondBaseDegree;

    static {
        // Calendar.HOUR is the 12-hour field, so only the time inside the current half of the day
        // changes; the date and the AM/PM field keep their current values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 10);
        calendar.set(Calendar.MINUTE, 9);
        calendar.set(Calendar.SECOND, 25);
        hourBaseDegree = WatchTimeUtils.getHourAngle(calendar);
        minuteBaseDegree = WatchTimeUtils.getMinuteAngle(calendar);
        secondBaseDegree = WatchTimeUtils.getSecondAngle(calendar);
    }

    @Override
    public android.support.wearable.watchface.a.a_2 a() {
        return createEngine();
    }

    @Override
    public android.support.wearable.watchface.c.a b() {
        return createEngine();
    }

    /**
     * Hook for subclasses that extend Engine. Every caller gets a fresh instance, so no engine
     * state is shared between surfaces except the static tables and HeartRateSensor.
     */
    public Engine createEngine() {
        return new Engine();
    }

    /**
     * Must assign watchFaceData with a faceName whose asset folder exists. It runs inside
     * Engine.onCreate after the executor, handler, icon cache and calendar exist, and before the
     * heart rate sensor starts and before any resource loading.
     */
    protected abstract void initWatchFaceData();

    /**
     * Passed to the d step of the WatchFaceStyle builder in Engine.onCreate. Subclasses override
     * it to change that value, which defaults to Gravity.TOP.
     */
    protected int getStatusBarGravity() {
        return Gravity.TOP;
    }

    /**
     * For cache
     */
    public static class IconNameCache {
        /**
         * Each field holds the asset name last requested for the matching Drawable field of
         * Engine. A draw method queues a reload only when the name it wants differs from the
         * stored one. A matching name therefore means the drawable is either loaded or its load is
         * already queued, so the same name never queues twice.
         */
        public String background;
        public String ambientBackground;
        public String hourPointer;
        public String hourPointerShadow;
        public String ambientHourPointer;
        public String minutePointer;
        public String minutePointerShadow;
        public String ambientMinutePointer;
        public String secondPointer;
        public String secondPointerShadow;
        public String weekPointer;
        public String batteryPointer;
        public String ambientBatteryPointer;
        public String pedometerIcon;
        public String ambientPedometerIcon;
        /**
         * Compared against getFovName() by drawFov. loadResources seeds it with FOV_FILE, so the
         * first interactive frames do not queue a second load of the default asset.
         */
        public String fov;
        public String weatherIcon;
        /**
         * drawBatteryIcon compares the wanted battery name against this field when inAmbientMode
         * is true, and against batteryPointer otherwise, so the two modes reload independently.
         */
        public String ambientBatteryIcon;
        public String amPm;
        public String ambientAmPm;
        public String pm25Icon;
    }

    /**
     * Method type when sending message through handler.
     */
    protected static final int MSG_UPDATE_TIME = 0;
    /**
     * Sent once, 3000 ms after onCreate. It clears showPreview and isAnimating and then calls a(),
     * so the hands leave the preview pose even when no loading animation ever started.
     */
    private static final int MSG_STOP_ANIMATOR = 1;
    /**
     * MSG_UPDATE_STEPS and MSG_UPDATE_WEATHER are sent by refreshData's executor tasks after each
     * helper update. The helpers are also given the handler when loadResources builds them.
     */
    protected static final int MSG_UPDATE_STEPS = 8081;
    protected static final int MSG_UPDATE_WEATHER = 8080;
    /**
     * MSG_STATE_ON and MSG_STATE_OFF carry no data; the handler only forwards true or false to
     * Engine.onStateChanged.
     */
    private static final int MSG_STATE_ON = 1002;
    private static final int MSG_STATE_OFF = 1003;
    /**
     * Handled by calling engine.a(), with no other state change in the engine.
     */
    protected static final int MSG_UPDATE_HEART_RATE = 1001;
    /**
     * Must carry a Boolean in msg.obj. The handler copies it into Engine.units before calling
     * redrawIfInteractive.
     */
    protected static final int MSG_UPDATE_UNITS = 8083;

    /**
     * Delivers messages to the engine through a WeakReference, so a queued or delayed message does
     * not keep an Engine reachable after it is dropped. Once the engine has been collected, every
     * message is ignored.
     */
    private static class EngineHandler extends Handler {
        private final WeakReference<Engine> engineRef;

        public EngineHandler(Engine engine) {
            engineRef = new WeakReference<>(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            Engine engine = engineRef.get();
            if (engine != null) {
                switch (msg.what) {
                    case MSG_UPDATE_TIME:
                        // scheduleTimeUpdate calls a() and, while shouldUpdateTime holds, queues
                        // the next MSG_UPDATE_TIME. Each message therefore plans its successor
                        // until the engine is hidden or d() turns true.
                        engine.scheduleTimeUpdate();
                        break;
                    case MSG_STOP_ANIMATOR:
                        // Ends the preview and the interpolated sweep at once, whether or not
                        // degreeAnimator has finished, and then calls a().
                        engine.showPreview = false;
                        engine.isAnimating = false;
                        engine.a();
                        break;
                    case MSG_STATE_ON:
                        engine.onStateChanged(true);
                        break;
                    case MSG_STATE_OFF:
                        engine.onStateChanged(false);
                        break;
                    case MSG_UPDATE_HEART_RATE:
                        engine.a();
                        break;
                    case MSG_UPDATE_WEATHER:
                        engine.redrawIfInteractive();
                        break;
                    case MSG_UPDATE_STEPS:
                        // Logs the current steps and distance first. With data, it only calls
                        // redrawIfInteractive. Without data and while the surface is visible, it
                        // calls requestSteps instead, so a hidden engine does not keep asking for
                        // steps.
                        engine.logStepChanged(engine.pedometerUtil.getSteps(), engine.pedometerUtil.getDistance());
                        if (engine.pedometerUtil.hasData()) {
                            engine.redrawIfInteractive();
                        } else if (engine.isVisible()) {
                            engine.pedometerUtil.requestSteps();
                        }
                        break;
                    case MSG_UPDATE_UNITS:
                        engine.units = (Boolean) msg.obj;
                        engine.redrawIfInteractive();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Holds all per-surface state: the drawables, text paints, helpers, calendar and the preview
     * and animation flags. onCreate must run before every other method, because they all use the
     * handler, executor, icon cache or calendar that it creates.
     */
    public class Engine extends android.support.wearable.watchface.a.a_2 {
        /**
         * Default asset names for the layer that a(Canvas, Rect) draws after the hands. drawFov
         * uses FOV_FILE and drawAmbientFov uses AMBIENT_FOV_FILE, and only the interactive one can
         * be renamed through getFovName.
         */
        private static final String FOV_FILE = "fov";
        private static final String AMBIENT_FOV_FILE = "amb_fov";
        /**
         * Set to the current time at the start of every frame and whenever the engine becomes
         * visible. It is replaced by a calendar in the broadcast time zone when
         * ACTION_TIMEZONE_CHANGED arrives.
         */
        protected Calendar calendar;
        /**
         * Period of the MSG_UPDATE_TIME chain in milliseconds. loadResources replaces it with
         * watchFaceData.updateInterval when that is positive. Otherwise it uses one second when a
         * second pointer loaded and one minute when none did.
         */
        private long updateInterval = TimeUnit.SECONDS.toMillis(1L);
        /**
         * Keeps registerReceivers and unregisterReceivers idempotent. Context.unregisterReceiver
         * throws IllegalArgumentException for a receiver that is not registered, and registering
         * twice would deliver each broadcast twice.
         */
        private boolean receiverRegistered = false;
        /**
         * Reused by drawDistanceText to measure the number text, so no new Rect is created on each
         * frame.
         */
        private Rect textBounds = new Rect();

        // Filled on the executor by loadResources while the main thread draws and iterates it.
        protected List<Paint> textPaints = new CopyOnWriteArrayList<>();

        /**
         * Created in onCreate and passed to every helper. It is also the target of the delayed
         * MSG_STOP_ANIMATOR and of the MSG_UPDATE_TIME chain, so onDestroy removes its time
         * messages.
         */
        private EngineHandler handler;

        /**
         * True from onCreate until MSG_STOP_ANIMATOR, until a loading animation starts, or until
         * a(boolean) receives true. The watchface_show_pickerview command sets it again. While it
         * is true, the three hands use the fixed base angles instead of the clock.
         */
        private boolean showPreview;
        private AnimatorController animatorController;
        /**
         * Progress of degreeAnimator from 0 to 1, written by setDegree. interpolateAngle
         * multiplies each hand's remaining travel by it.
         */
        private float degreeFraction;
        /**
         * Set by degreeAnimator's start listener. It is cleared when the animation ends, by
         * MSG_STOP_ANIMATOR, and when a(boolean) receives true. While it is true and showPreview
         * is false, each hand angle is interpolated from its base angle.
         */
        private boolean isAnimating;
        private ObjectAnimator degreeAnimator;
        protected WeatherUtil weatherUtil;
        private PedometerUtil pedometerUtil;
        /**
         * Single worker thread created in onCreate. loadResources, every drawable loader task and
         * the helper updates run on it one at a time in the order they were posted. After
         * onDestroy calls shutdownNow, postTask stops queuing work.
         */
        protected ExecutorService executor;
        /**
         * Drawable fields are written on the executor by loadResources and by the loader tasks,
         * and read during drawing. A null drawable is skipped by drawDrawableScaled, so a missing
         * asset just leaves its layer empty.
         */
        private Drawable background;
        private Drawable ambientBackground;
        private Drawable hourPointer;
        private Drawable ambientHourPointer;
        private Drawable minutePointer;
        private Drawable ambientMinutePointer;
        private Drawable secondPointer;
        private Drawable fov;
        private Drawable ambientFov;
        private Drawable hourPointerShadow;
        private Drawable minutePointerShadow;
        private Drawable secondPointerShadow;
        private Drawable weekPointer;
        private Drawable ambientWeekPointer;
        private Drawable batteryPointer;
        private Drawable ambientBatteryPointer;
        private Drawable weatherIcon;
        private Drawable temperatureIcon;
        private Drawable ambientTemperatureIcon;
        private Drawable pm25Icon;
        private Drawable pedometerIcon;
        private Drawable ambientPedometerIcon;
        private Drawable amPmIcon;
        private Drawable ambientAmPmIcon;
        /**
         * Battery percentage from 0 to 100, as clamped by systemEventReceiver. It stays 0 until
         * the first ACTION_BATTERY_CHANGED broadcast arrives after registerReceivers.
         */
        private int batteryLevel;
        private IconNameCache iconNameCache;
        private UnitsObserver unitsObserver;
        /**
         * True when WatchTimeUtils.isMetricUnit accepts the units setting. It is read once in
         * loadResources and then replaced by each MSG_UPDATE_UNITS. drawDistanceText passes it to
         * both the distance formatter and the unit lookup.
         */
        private boolean units;
        protected HeartRateUtil heartRateUtil;
        /**
         * Copied from the low_bit_ambient property in a(Bundle). When it is set, a(boolean) turns
         * anti-aliasing off on every text paint while inAmbientMode is true and back on otherwise.
         */
        private boolean lowBitAmbient;

        /**
         * Names executor threads "WatchFace #1", "#2" and so on. The single-thread pool only asks
         * for a new thread if its worker dies, so the counter rarely passes 1.
         */
        private final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "WatchFace #" + count.getAndIncrement());
            }
        };

        protected Engine() {
            super();
        }

        /**
         * Centres the drawable at (positionX, positionY), given as fractions of the canvas, sizes
         * it by getScaledWidth and getScaledHeight times scale, and rotates it about its own
         * centre. Example: on a 400 by 400 canvas at position 0.5, 0.5, an 80 by 20 drawable at
         * scale 1 is translated to (160, 190) and rotated about (40, 10).
         */
        protected void drawDrawableScaled(Canvas canvas, Drawable drawable, float positionX,
                                          float positionY, float degree, float scale) {
            if (drawable != null) {
                int canvasWidth = canvas.getWidth();
                int canvasHeight = canvas.getHeight();
                float drawableWidth = getScaledWidth(drawable, canvasWidth) * scale;
                float drawableHeight = getScaledHeight(drawable, canvasWidth) * scale;
                float centerX = canvasWidth * positionX;
                float centerY = canvasHeight * positionY;

                // save and restore keep the translate and rotate of this drawable from affecting
                // the next layer drawn on the same canvas.
                canvas.save();
                canvas.translate(
                        centerX - (drawableWidth / 2),
                        centerY - (drawableHeight / 2));
                if (degree != 0) {
                    canvas.rotate(degree, drawableWidth / 2, drawableHeight / 2);
                }
                // Bounds are set on every call because the same Drawable object is reused at
                // different sizes. The float sizes are truncated to whole pixels.
                drawable.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);
                drawable.draw(canvas);

                canvas.restore();
            }
        }

        /**
         * Scales the intrinsic width by canvas width / 400, e.g. a 100 px wide asset on a 320 px
         * canvas becomes 80 px. An asset 400 px wide always spans the full canvas width.
         */
        protected final float getScaledWidth(Drawable drawable, int width) {
            return (float) (drawable.getIntrinsicWidth() * width) / 400;
        }

        /**
         * Also scales by the canvas width rather than the height, so width and height shrink by
         * the same factor and the asset keeps its aspect ratio.
         */
        protected final float getScaledHeight(Drawable drawable, int width) {
            return (float) (drawable.getIntrinsicHeight() * width) / 400;
        }

        /**
         * Unscaled form used by every built-in draw method in this class; degree is clockwise in
         * canvas degrees.
         */
        protected void drawDrawable(Canvas canvas, Drawable drawable, float positionX,
                                    float positionY, float degree) {
            drawDrawableScaled(canvas, drawable, positionX, positionY, degree, 1.0f);
        }

        /**
         * Empty hook drawn right after the black fill and before the configured background, so
         * anything drawn here sits under every other layer.
         */
        protected void drawCustomBackground(Canvas canvas, boolean ambient) {
        }

        /**
         * Faces that show numbers (showHourMinute or isNumberWatchFace) run animatorController.
         * Other faces start degreeAnimator, unless it is already running, so repeated surface
         * changes do not restart a sweep halfway. showPreview is cleared in both cases so the
         * hands follow the animation.
         */
        private void startLoadingAnimator() {
            if (hasNumericDisplay()) {
                animatorController.start();
            } else if (!degreeAnimator.isRunning()) {
                degreeAnimator.start();
            }
            showPreview = false;
        }

        /**
         * drawFov queues a reload whenever an override returns a name different from the cached
         * one. An empty name hides the layer entirely.
         */
        protected String getFovName() {
            return FOV_FILE;
        }

        /**
         * Runs right after initWatchFaceData. It throws before any helper, sensor or loader starts
         * when the subclass left watchFaceData null or its face folder is missing or empty.
         */
        private void ensureFaceValid() {
            if (watchFaceData == null || !isFaceValid(watchFaceData.faceName)) {
                throw new IllegalArgumentException("Must override initWatchFaceData() to provide data for watch face.");
            }
        }

        private String getFaceDirectory() {
            // Relative asset folder; for faceName x it gives faces/x. Every drawable and font path
            // is rooted here.
            return "faces" + File.separator + watchFaceData.faceName;
        }

        private String getFontsPath() {
            // The trailing slash lets loadResources append the font file name directly, giving
            // faces/x/fonts/<font>.
            return getFaceDirectory() + File.separator + "fonts/";
        }

        /**
         * Draws weatherUtil's pm25 string. a(Canvas, Rect) only calls it when hasWeatherInfo()
         * holds, so weatherUtil and its info are non-null here. The paint index must fall inside
         * textPaints, which stays short until loadResources has added every font.
         */
        private void drawPm25Text(Canvas canvas, boolean inAmbientMode, int canvasWidth, int canvasHeight) {
            if (watchFaceData.showPm25Text && (watchFaceData.showPm25InAmbientMode || !inAmbientMode)
                    && watchFaceData.pm25TextPaintIndex >= 0
                    && watchFaceData.pm25TextPaintIndex <= textPaints.size() - 1) {
                Paint pm25TextPaint = textPaints.get(watchFaceData.pm25TextPaintIndex);
                pm25TextPaint.setColor(inAmbientMode ? watchFaceData.pm25AmbientTextColor
                        : watchFaceData.pm25TextColor);
                // The alignment index follows Paint.Align order: 0 LEFT, 1 CENTER, 2 RIGHT. Any
                // other value throws ArrayIndexOutOfBoundsException during the frame.
                pm25TextPaint.setTextAlign(Paint.Align.values()[watchFaceData.pm25TextAlign]);
                // Text size is a fraction of canvas width, e.g. 0.05 on a 400 px canvas gives 20
                // px. The x and y positions below are fractions of width and height in the same
                // way.
                pm25TextPaint.setTextSize(watchFaceData.pm25TextSize * canvasWidth);
                canvas.drawText(weatherUtil.getWeatherInfo().pm25,
                        watchFaceData.pm25TextPositionX * canvasWidth,
                        watchFaceData.pm25TextPositionY * canvasHeight,
                        pm25TextPaint);
            }
        }

        /**
         * Measures the clockwise travel from baseAngle to angle, in the range 0 to 360, and scales
         * it by degreeFraction. Example: base 300 and angle 30 give a travel of 90, so at fraction
         * 0.5 the hand sits at 345 and at fraction 1 at 390, the same spot as 30. Equal angles
         * give a full 360 travel, not zero.
         */
        private float interpolateAngle(float angle, float baseAngle) {
            float degree = angle - baseAngle > 0 ? angle - baseAngle : 360.0f + angle - baseAngle;
            degree = baseAngle + degree * degreeFraction;
            return degree;
        }

        private void drawHeartRateText(Canvas canvas, boolean inAmbientMode, int canvasWidth, int canvasHeight) {
            // Needs heartRateUtil, which loadResources creates only when needsHeartRateUtil is
            // true. Ambient frames force white text instead of the configured colour.
            if (watchFaceData.showHeartRateText
                    && (watchFaceData.showHeartRateInAmbientMode || !inAmbientMode)
                    && heartRateUtil != null
                    && watchFaceData.heartRateTextPaintIndex >= 0
                    && watchFaceData.heartRateTextPaintIndex <= textPaints.size() - 1) {
                Paint heartRatePaint = textPaints.get(watchFaceData.heartRateTextPaintIndex);
                heartRatePaint.setColor(inAmbientMode ? Color.WHITE : watchFaceData.heartRateTextColor);
                heartRatePaint.setTextAlign(Paint.Align.values()[watchFaceData.heartRateTextAlign]);
                heartRatePaint.setTextSize(watchFaceData.HeartRateTextSize * canvasWidth);
                int heartRate = heartRateUtil.getHeartRate();
                String heartRateText;
                // A reading of zero or below is shown as "--", so a sensor that has not reported
                // yet never shows 0.
                if (heartRate > 0) {
                    heartRateText = "" + heartRate;
                } else {
                    heartRateText = "--";
                }
                canvas.drawText(heartRateText,
                        watchFaceData.heartRateTextPositionX * canvasWidth,
                        watchFaceData.HeartRateTextPositionY * canvasHeight, heartRatePaint);
            }
        }

        /**
         * Reads whether the device uses low-bit ambient mode.
         */
        @Override
        public void a(Bundle properties) {
            super.a(properties);
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onPropertiesChanged");
            }
            // A missing key reads as false, so anti-aliasing is never switched off unless the
            // property says so.
            lowBitAmbient = properties.getBoolean("low_bit_ambient", false);
        }

        /**
         * You should overwrite this method to draw other part of single watch face. This method is
         * executed after everything else has been drawn.
         *
         * @param canvas        The canvas the watch face should render to.
         * @param inAmbientMode A flag that indicates whether the ambient mode is active.
         */
        protected void drawCustomOverlay(Canvas canvas, boolean inAmbientMode) {
        }

        /**
         * Drops the task without error once onDestroy has called shutdownNow, so frames drawn late
         * cannot queue loads. Tasks accepted earlier run one at a time in posting order.
         */
        protected void postTask(Runnable task) {
            if (!executor.isShutdown()) {
                executor.execute(task);
            }
        }

        /**
         * Refreshes data when leaving ambient mode and switches anti alias for low-bit ambient.
         *
         * @param inAmbientMode whether current watchface is in ambient mode.
         */
        @Override
        public void a(boolean inAmbientMode) {
            super.a(inAmbientMode);
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onAmbientModeChanged inAmbientMode = " + inAmbientMode + ", showPreview = " + showPreview + ", isAnimating = " + isAnimating);
            }
            // A false argument refreshes weather, steps and heart rate. A true argument drops any
            // preview pose or sweep, so the hands show the real time at once.
            if (!inAmbientMode) {
                refreshData();
            } else {
                showPreview = false;
                isAnimating = false;
            }

            // Only low-bit displays toggle anti-aliasing. The loop covers every paint added so
            // far, and a() is called afterwards.
            if (lowBitAmbient) {
                boolean antiAlias = !inAmbientMode;
                for (Paint paint : textPaints) {
                    paint.setAntiAlias(antiAlias);
                }
                a();
            }

            // Restarts or stops the MSG_UPDATE_TIME chain through shouldUpdateTime, which depends
            // on the state just changed.
            postTimeTick();
        }

        /**
         * We reset calendar timezone when receive timezone change, and reset battery level when
         * receive battery change broadcast.
         */
        final BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                    // Rebuilds the calendar from the broadcast's time-zone extra and sets it to
                    // now. The next frame also resets its time before drawing.
                    calendar = Calendar.getInstance(TimeZone.getTimeZone(intent.getStringExtra("time-zone")));
                    calendar.setTimeInMillis(System.currentTimeMillis());
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    // Percent is computed from level and scale, e.g. level 45 of scale 50 gives
                    // 90. Missing extras both default to -1, which gives 100. The result is
                    // clamped to 0 to 100, so getBatteryIconName's index stays between 0 and 9.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int percent = level * 100 / scale;
                    if (percent < 0) {
                        percent = 0;
                    } else if (percent > 100) {
                        percent = 100;
                    }
                    // Passes the previously stored level as the old value before setBatteryLevel
                    // overwrites it, so overrides can compare the two levels.
                    setBatteryLevel(batteryLevel, percent);

                    // Resets the MSG_UPDATE_TIME chain. When shouldUpdateTime holds, this sends an
                    // immediate message, so the new level is drawn without waiting for the next
                    // interval.
                    postTimeTick();
                }
            }

        };

        /**
         * Maps the live second angle into the configured arc as start + angle * (end - start) /
         * 360. Example: start -60, end 60 and an angle of 180 give 0. The second argument passed
         * to getSecondAngle is whether updateInterval is below one second. During a sweep, the
         * result is interpolated from secondBaseDegree.
         */
        private void drawSecondPointer(Canvas canvas) {
            boolean needUpdate;
            float degree = secondBaseDegree;
            if (!showPreview) {
                float per = WatchTimeUtils.getSecondAngle(calendar, updateInterval < 1000L);
                degree = watchFaceData.secondPointerStartDegree + per * (watchFaceData.secondPointerEndDegree - watchFaceData.secondPointerStartDegree) / 360;
                if (isAnimating) {
                    degree = interpolateAngle(degree, secondBaseDegree);
                }
            }
            // An empty shadow name hides the shadow. When the name changes, the shadow is skipped
            // for this frame while its loader task runs. The shadow uses its own position but the
            // hand's angle, and it is drawn first so it sits under the hand.
            String shadowName = getSecondShadowName();
            if (!TextUtils.isEmpty(shadowName)) {
                needUpdate = !shadowName.equals(iconNameCache.secondPointerShadow);
                if (needUpdate) {
                    iconNameCache.secondPointerShadow = shadowName;
                    postTask(new Runnable() {
                        public void run() {
                            secondPointerShadow = loadDrawable(null, shadowName);
                            b();
                        }
                    });
                } else {
                    drawDrawable(canvas, secondPointerShadow, watchFaceData.secondPointerShadowPositionX,
                            watchFaceData.secondPointerShadowPositionY, degree);
                }
            }
            // Drawn even when secondPointer is null, which drawDrawableScaled skips.
            drawDrawable(canvas, secondPointer, watchFaceData.secondPositionX,
                    watchFaceData.secondPositionY, degree);
        }

        /**
         * Creates the text paints and data helpers, then loads the drawables of the face.
         * <p>
         * Without a configured update interval the face updates every second when it has a
         * second pointer, otherwise every minute.
         */
        private void loadResources() {
            // One Paint per configured font, in fonts order, so every *PaintIndex in watchFaceData
            // refers to a position in fonts. Paints are appended one at a time while frames may
            // already be reading the list.
            if (watchFaceData.fonts != null) {
                for (String font : watchFaceData.fonts) {
                    Paint fontPaint = new Paint();
                    fontPaint.setAntiAlias(true);

                    // The names roboto_bold and roboto are created by family name with
                    // Typeface.create. Any other name is read as a file from the face's fonts
                    // folder through createFromAsset.
                    if (TextUtils.equals("roboto_bold", font)) {
                        fontPaint.setTypeface(Typeface.create(font, Typeface.BOLD));
                    } else if (TextUtils.equals("roboto", font)) {
                        fontPaint.setTypeface(Typeface.create(font, Typeface.NORMAL));
                    } else {
                        fontPaint.setTypeface(Typeface.createFromAsset(
                                getAssets(), getFontsPath() + font));
                    }
                    textPaints.add(fontPaint);
                }
            }

            // Each helper is created only when some flag needs it. The rest of the engine
            // therefore null-checks weatherUtil, pedometerUtil and heartRateUtil before use.
            if (needsWeatherUtil(watchFaceData)) {
                weatherUtil = new WeatherUtil(TicBaseWatchFaceService.this, handler);
                weatherUtil.start();
            }

            if (needsPedometerUtil(watchFaceData)) {
                pedometerUtil = new PedometerUtil(TicBaseWatchFaceService.this, handler);
                pedometerUtil.start();
            }

            if (needsHeartRateUtil(watchFaceData)) {
                // heartRateUtil is created here but started in refreshData, and only when
                // showHeartRateText is set. enableHeartUtil alone creates it without starting it.
                heartRateUtil = new HeartRateUtil(TicBaseWatchFaceService.this, handler);
            }

            // Runs after the helpers exist. Because this method itself runs on the executor, the
            // update tasks that refreshData queues run only after loadResources returns.
            refreshData();

            // preload all resources on current thread
            iconNameCache.background = "bg";
            // Seeding the cache with the default names lets the first frames draw these fields
            // instead of queuing reloads, as long as the name getters return the same names.
            // Ambient names are left null, so the first ambient frame queues a load for each
            // ambient layer.
            iconNameCache.hourPointer = "poi_hour";
            iconNameCache.minutePointer = "poi_minute";
            iconNameCache.secondPointer = "poi_second";
            iconNameCache.batteryPointer = "poi_battery";
            iconNameCache.ambientBatteryPointer = "amb_poi_battery";
            iconNameCache.weekPointer = "poi_week";
            iconNameCache.fov = FOV_FILE;
            iconNameCache.hourPointerShadow = "shadow_poi_hour";
            iconNameCache.minutePointerShadow = "shadow_poi_minute";
            iconNameCache.secondPointerShadow = "shadow_poi_second";

            // loadDrawableOrDefault uses the configured name when it is non-empty and the default
            // otherwise. A missing asset leaves the field null, so its layer is skipped.
            background = loadDrawableOrDefault(null, watchFaceData.background, "bg");
            ambientBackground = loadDrawableOrDefault(null, watchFaceData.ambientBackground, "amb_bg");
            hourPointer = loadDrawableOrDefault(null, watchFaceData.hourPointer, "poi_hour");
            ambientHourPointer = loadDrawableOrDefault(null, watchFaceData.ambientHourPointer, "amb_poi_hour");
            minutePointer = loadDrawableOrDefault(null, watchFaceData.minutePointer, "poi_minute");
            ambientMinutePointer = loadDrawableOrDefault(null, watchFaceData.ambientMinutePointer, "amb_poi_minute");
            secondPointer = loadDrawableOrDefault(null, watchFaceData.secondPointer, "poi_second");
            fov = loadDrawableOrDefault(null, watchFaceData.fov, FOV_FILE);
            ambientFov = loadDrawableOrDefault(null, watchFaceData.ambientFov, AMBIENT_FOV_FILE);
            hourPointerShadow = loadDrawableOrDefault(null, watchFaceData.hourPointerShadow, "shadow_poi_hour");
            minutePointerShadow = loadDrawableOrDefault(null, watchFaceData.minutePointerShadow, "shadow_poi_minute");
            secondPointerShadow = loadDrawableOrDefault(null, watchFaceData.secondPointerShadow, "shadow_poi_second");
            weekPointer = loadDrawableOrDefault(null, watchFaceData.weekPointer, "poi_week");
            // The ambient week, battery and temperature drawables have no configurable name. The
            // week and temperature draw methods fall back to the interactive drawable when these
            // are null. The ambient battery pointer has no such fallback.
            ambientWeekPointer = loadDrawable(null, "amb_poi_week");
            batteryPointer = loadDrawableOrDefault(null, watchFaceData.batteryPointer, "poi_battery");
            ambientBatteryPointer = loadDrawable(null, "amb_poi_battery");
            temperatureIcon = loadDrawableOrDefault(null, watchFaceData.temperaturePointer, "poi_temperature");
            ambientTemperatureIcon = loadDrawable(null, "amb_poi_temperature");
            // Example: with no configured interval and no poi_second asset, the interval becomes
            // 60000 ms. A configured 500 is used as given.
            if (watchFaceData.updateInterval <= 0) {
                if (secondPointer == null) {
                    updateInterval = TimeUnit.MINUTES.toMillis(1);
                } else {
                    updateInterval = TimeUnit.SECONDS.toMillis(1);
                }
            } else {
                updateInterval = watchFaceData.updateInterval;
            }

            // The units value and the settings observer exist only when distance text is shown.
            // The observer watches Settings.Global "units" and is unregistered in onDestroy.
            if (watchFaceData.showDistanceText) {
                units = WatchTimeUtils.isMetricUnit(SettingsHelper.getUnits(getApplicationContext()));
                unitsObserver = new UnitsObserver(TicBaseWatchFaceService.this, handler);
                Uri uri = Settings.Global.getUriFor("units");
                getContentResolver().registerContentObserver(uri, false, unitsObserver);
            }
            // b() runs once every drawable, paint and helper above has been assigned.
            b();
        }

        /**
         * Queues the weather and pedometer updates on the executor. Each is followed by a handler
         * message, so the engine reacts on the handler's thread, not on the worker. It is called
         * at load, when the engine becomes visible, and when a(boolean) receives false.
         */
        private void refreshData() {
            if (weatherUtil != null) {
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        weatherUtil.update();
                        handler.sendEmptyMessage(MSG_UPDATE_WEATHER);
                    }
                });
            }

            if (pedometerUtil != null) {
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        pedometerUtil.update();
                        handler.sendEmptyMessage(MSG_UPDATE_STEPS);
                    }
                });
            }

            if (heartRateUtil != null && watchFaceData != null && watchFaceData.showHeartRateText) {
                heartRateUtil.start();
            }
        }

        /**
         * Decides which loading animation runs: numeric faces use animatorController, which shifts
         * getHour and getMinute, and the others use degreeAnimator on the hands.
         */
        private boolean hasNumericDisplay() {
            return watchFaceData.showHourMinute || watchFaceData.isNumberWatchFace;
        }

        protected Drawable loadDrawable(String path, String name) {
            Drawable drawable;
            if (path == null) {
                drawable = loadDrawableFromPath("assets:///" + getFaceDirectory() + File.separator + name + ".png");
            } else if (path.startsWith("assets:///")) {
                String assetPath = path.replace("assets:///", "");
                drawable = loadDrawableFromPath("assets:///" + getFaceDirectory() + File.separator + assetPath + ".png");
            } else {
                drawable = loadDrawableFromPath(path);
            }
            return drawable;
        }

        private Drawable loadDrawableOrDefault(String path, String name, String defaultName) {
            // A null or empty name falls back to defaultName, e.g. a null
            // watchFaceData.hourPointer loads poi_hour.
            return loadDrawable(path, !TextUtils.isEmpty(name) ? name : defaultName);
        }

        /**
         * The icon name comes from getAmPmName, whose arrays depend on d(), while the cache field
         * and the drawable are chosen by inAmbientMode; a(Canvas, Rect) passes the value of d() as
         * that flag. The AM icon uses the AM position and the PM icon the PM position, so the two
         * halves can sit in different places.
         */
        private void drawAmPmIcon(Canvas canvas, boolean inAmbientMode) {
            if ((watchFaceData.showAmPmIconInAmbientMode || !inAmbientMode)
                    && shouldShowAmPm() && watchFaceData.showAmPmIcon) {
                boolean needUpdate;
                boolean isAm = WatchTimeUtils.isAm(calendar);
                String amPmName = getAmPmName(isAm);
                if (!TextUtils.isEmpty(amPmName)) {
                    String originName = inAmbientMode ? iconNameCache.ambientAmPm : iconNameCache.amPm;
                    needUpdate = !amPmName.equals(originName);
                    if (needUpdate) {
                        if (!inAmbientMode) {
                            iconNameCache.amPm = amPmName;
                        } else {
                            iconNameCache.ambientAmPm = amPmName;
                        }
                        // The loader captures inAmbientMode so it writes the drawable for the mode
                        // that requested it, even if the mode has changed by the time the task
                        // runs.
                        postTask(new Runnable() {
                            public void run() {
                                if (!inAmbientMode) {
                                    amPmIcon = loadDrawable(null, amPmName);
                                } else {
                                    ambientAmPmIcon = loadDrawable(null, amPmName);
                                }
                                b();
                            }
                        });
                    } else {
                        if (isAm) {
                            drawDrawable(canvas, inAmbientMode ? ambientAmPmIcon : amPmIcon, watchFaceData.amPmAmPositionX,
                                    watchFaceData.amPmAmPositionY, 0);
                        } else {
                            drawDrawable(canvas, inAmbientMode ? ambientAmPmIcon : amPmIcon, watchFaceData.amPmPmPositionX,
                                    watchFaceData.amPmPmPositionY, 0);
                        }
                    }
                }
            }
        }

        /**
         * Drawn near the top of interactive frames, above the hands and the second hand. A name
         * change leaves this layer blank for the frames until the loader finishes.
         */
        private void drawFov(Canvas canvas) {
            boolean needUpdate;
            String fovName = getFovName();
            if (!TextUtils.isEmpty(fovName)) {
                needUpdate = !fovName.equals(iconNameCache.fov);
                if (needUpdate) {
                    iconNameCache.fov = fovName;
                    postTask(new Runnable() {
                        public void run() {
                            fov = loadDrawable(null, fovName);
                            b();
                        }
                    });
                } else {
                    drawDrawable(canvas, fov, watchFaceData.fovPositionX,
                            watchFaceData.fovPositionY, 0);
                }
            }
        }

        /**
         * Picks the name getter and drawable for the mode and queues a reload when the name
         * changes; drawHourPointer then computes the angle. The ambient and interactive drawables
         * are cached separately, so switching modes does not reload an image already loaded.
         */
        private void drawHourHand(Canvas canvas, boolean inAmbientMode) {
            boolean needUpdate;
            if (inAmbientMode) {
                final String name = getAmbientHourPointerName();
                if (!TextUtils.isEmpty(name)) {
                    needUpdate = !name.equals(iconNameCache.ambientHourPointer);
                    if (needUpdate) {
                        iconNameCache.ambientHourPointer = name;
                        postTask(new Runnable() {
                            public void run() {
                                ambientHourPointer = loadDrawable(null, name);
                                b();
                            }
                        });
                    } else {
                        drawHourPointer(canvas, ambientHourPointer, true);
                    }
                }
            } else {
                final String name = getHourPointerName();
                if (!TextUtils.isEmpty(name)) {
                    needUpdate = !name.equals(iconNameCache.hourPointer);
                    if (needUpdate) {
                        iconNameCache.hourPointer = name;
                        postTask(new Runnable() {
                            public void run() {
                                hourPointer = loadDrawable(null, name);
                                b();
                            }
                        });
                    } else {
                        drawHourPointer(canvas, hourPointer, false);
                    }
                }
            }

        }

        /**
         * A face counts as valid when its folder lists at least one asset. An empty name, an empty
         * or null listing, or an IOException all give false, and the IOException is only logged.
         */
        private boolean isFaceValid(String faceName) {
            boolean isFaceValid = false;
            if (!TextUtils.isEmpty(faceName)) {
                try {
                    AssetManager assets = TicBaseWatchFaceService.this.getApplicationContext().getAssets();
                    String[] files = assets.list(getFaceDirectory());
                    if (files != null && files.length > 0) {
                        isFaceValid = true;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "faceName not valid " + faceName, e);
                }
            }

            return isFaceValid;
        }

        /**
         * Same reload-or-draw logic as drawHourHand, applied to the minute drawables and
         * drawMinutePointer.
         */
        private void drawMinuteHand(Canvas canvas, boolean inAmbientMode) {
            boolean needUpdate;
            if (inAmbientMode) {
                final String name = getAmbientMinutePointerName();
                if (!TextUtils.isEmpty(name)) {
                    needUpdate = !name.equals(iconNameCache.ambientMinutePointer);
                    if (needUpdate) {
                        iconNameCache.ambientMinutePointer = name;
                        postTask(new Runnable() {
                            public void run() {
                                ambientMinutePointer = loadDrawable(null, name);
                                b();
                            }
                        });
                    } else {
                        drawMinutePointer(canvas, ambientMinutePointer, true);
                    }
                }
            } else {
                final String name = getMinutePointerName();
                if (!TextUtils.isEmpty(name)) {
                    needUpdate = !name.equals(iconNameCache.minutePointer);
                    if (needUpdate) {
                        iconNameCache.minutePointer = name;
                        postTask(new Runnable() {
                            public void run() {
                                minutePointer = loadDrawable(null, name);
                                b();
                            }
                        });
                    } else {
                        drawMinutePointer(canvas, minutePointer, false);
                    }
                }
            }

        }

        /**
         * The background is centred at 0.5, 0.5 and scaled like any other drawable, so an asset
         * 400 px wide fills the canvas width exactly. A null drawable leaves only the black fill.
         */
        private void drawBackground(Canvas canvas, boolean inAmbientMode) {
            boolean needUpdate;
            if (inAmbientMode) {
                final String name = getAmbientBackgroundName();
                if (!TextUtils.isEmpty(name)) {
                    needUpdate = !name.equals(iconNameCache.ambientBackground);
                    if (needUpdate) {
                        iconNameCache.ambientBackground = name;
                        postTask(new Runnable() {
                            public void run() {
                                ambientBackground = loadDrawable(null, name);
                                b();
                            }
                        });
                    } else {
                        if (ambientBackground != null) {
                            drawDrawable(canvas, ambientBackground, 0.5f, 0.5f, 0);
                        }
                    }
                }
            } else {
                final String name = getBackgroundName();
                if (!TextUtils.isEmpty(name)) {
                    needUpdate = !name.equals(iconNameCache.background);
                    if (needUpdate) {
                        iconNameCache.background = name;
                        postTask(new Runnable() {
                            public void run() {
                                background = loadDrawable(null, name);
                                b();
                            }
                        });
                    } else {
                        if (background != null) {
                            drawDrawable(canvas, background, 0.5f, 0.5f, 0);
                        }
                    }
                }
            }
        }

        /**
         * Rotates the icon by passing the parsed temperature to WatchTimeUtils.linearMap, which
         * maps temperatureStart and temperatureEnd onto the start and end degrees. A temperature
         * that does not parse is treated as 0. a(Canvas, Rect) calls this only behind
         * hasWeatherInfo, so weatherUtil is present.
         */
        private void drawTemperatureIcon(Canvas canvas, boolean inAmbientMode) {
            if (inAmbientMode && !watchFaceData.showTemperatureIconInAmbient) {
                return;
            }
            String temperature = weatherUtil.getWeatherInfo().temp;
            if (TextUtils.isEmpty(temperature)) {
                return;
            }
            Drawable drawable = inAmbientMode && ambientTemperatureIcon != null ? ambientTemperatureIcon
                    : temperatureIcon;
            if (drawable != null) {
                float temperatureValue = 0;
                try {
                    temperatureValue = Float.parseFloat(temperature);
                } catch (Exception e) {
                    Log.w(TAG, "parse float error " + temperature);
                }
                float degree = WatchTimeUtils.linearMap(watchFaceData.temperatureStart,
                        watchFaceData.temperatureEnd, watchFaceData.temperatureStartDegree,
                        watchFaceData.temperatureEndDegree, temperatureValue);

                drawDrawable(canvas, drawable, watchFaceData.temperaturePositionX,
                        watchFaceData.temperaturePositionY, degree);
            }
        }

        /**
         * Appends watchFaceData.temperatureDegree when it is set. Otherwise it appends the
         * Fahrenheit or Celsius sign escape that weatherUtil.isFahrenheit() selects. An empty
         * temperature draws nothing.
         */
        private void drawTemperatureText(Canvas canvas, boolean inAmbientMode, int width, int height) {
            if (weatherUtil != null && watchFaceData.showTemperature
                    && (!inAmbientMode || watchFaceData.showTemperatureTextInAmbientMode)
                    && watchFaceData.temperaturePaintIndex >= 0
                    && watchFaceData.temperaturePaintIndex <= textPaints.size() - 1) {
                Paint temperatureTextPaint = textPaints.get(watchFaceData.temperaturePaintIndex);
                temperatureTextPaint.setColor(inAmbientMode ? watchFaceData.temperatureAmbientTextColor
                        : watchFaceData.temperatureTextColor);
                temperatureTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.temperatureTextAlign]);
                temperatureTextPaint.setTextSize(watchFaceData.temperatureTextSize * width);
                String temperature;
                if (weatherUtil.getWeatherInfo() != null) {
                    temperature = weatherUtil.getWeatherInfo().temp;
                } else {
                    temperature = null;
                }
                if (!TextUtils.isEmpty(temperature)) {
                    String temperatureDegree = watchFaceData.temperatureDegree;
                    if (temperatureDegree == null) {
                        if (weatherUtil.isFahrenheit()) {
                            temperatureDegree = "\u2109";
                        } else {
                            temperatureDegree = "\u2103";
                        }
                    }
                    canvas.drawText(temperature + temperatureDegree, watchFaceData.temperaturePositionX * width,
                            watchFaceData.temperaturePositionY * height, temperatureTextPaint);
                }
            }
        }

        /**
         * HeartRateSensor is static, so its isStarted check starts it at most once for all
         * engines. onCreate calls this after ensureFaceValid, before resources load.
         */
        private void startHeartRateSensor() {
            if (needsHeartRateUtil(watchFaceData) && !HeartRateSensor.isStarted()) {
                HeartRateSensor.start();
            }
        }

        /**
         * Draws the hour and minute zero-padded and joined by the configured connector, e.g. 9 and
         * 5 with ":" give 09:05. It has no ambient show flag, so it always draws when enabled, in
         * white in ambient frames.
         */
        private void drawHourMinuteText(Canvas canvas, boolean inAmbientMode, int width, int height) {
            if (watchFaceData.showHourMinute
                    && watchFaceData.hourMinuteTextPaintIndex >= 0
                    && watchFaceData.hourMinuteTextPaintIndex <= textPaints.size() - 1) {
                Paint hourMinuteTextPaint = textPaints.get(watchFaceData.hourMinuteTextPaintIndex);
                hourMinuteTextPaint.setColor(inAmbientMode ? Color.WHITE : watchFaceData.hourMinuteTextColor);
                hourMinuteTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.hourMinuteTextAlign]);
                hourMinuteTextPaint.setTextSize(watchFaceData.hourMinuteTextSize * width);
                String drawStr = WatchTimeUtils.padTwoDigits(getHour())
                        + watchFaceData.hourMinuteConnector
                        + WatchTimeUtils.padTwoDigits(getMinute());
                canvas.drawText(drawStr,
                        watchFaceData.hourMinutePositionX * width,
                        watchFaceData.hourMinutePositionY * height,
                        hourMinuteTextPaint);
            }
        }

        /**
         * The second hand is skipped whenever inAmbientMode is true. drawSecondPointer handles its
         * shadow and its angle.
         */
        private void drawSecondHand(Canvas canvas, boolean inAmbientMode) {
            boolean needUpdate;
            if (!inAmbientMode) {
                final String name = getSecondPointerName();
                if (!TextUtils.isEmpty(name)) {
                    needUpdate = !name.equals(iconNameCache.secondPointer);
                    if (needUpdate) {
                        iconNameCache.secondPointer = name;
                        postTask(new Runnable() {
                            public void run() {
                                secondPointer = loadDrawable(null, name);
                                b();
                            }
                        });
                    } else {
                        drawSecondPointer(canvas);
                    }
                }
            }
        }

        /**
         * Draws the current half in the main colour at its own position. With showAmPmShadowText,
         * the other half is also drawn at its position in the shadow colour, so both labels stay
         * visible and only their colours swap.
         */
        private void drawAmPmText(Canvas canvas, boolean inAmbientMode, int width, int height) {
            if ((watchFaceData.showAmPmTextInAmbientMode || !inAmbientMode)
                    && watchFaceData.showAmPmText
                    && shouldShowAmPm()
                    && watchFaceData.amPmTextPaintIndex >= 0
                    && watchFaceData.amPmTextPaintIndex <= textPaints.size() - 1) {
                Paint amPmTextPaint = textPaints.get(watchFaceData.amPmTextPaintIndex);
                amPmTextPaint.setColor(inAmbientMode ? watchFaceData.amPmAmbientTextColor : watchFaceData.amPmTextColor);
                amPmTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.amPmTextAlign]);
                amPmTextPaint.setTextSize(watchFaceData.amPmTextSize * width);
                if (WatchTimeUtils.isAm(calendar)) {
                    canvas.drawText("AM", watchFaceData.amPmAmPositionX * width,
                            watchFaceData.amPmAmPositionY * height, amPmTextPaint);
                } else {
                    canvas.drawText("PM", watchFaceData.amPmPmPositionX * width,
                            watchFaceData.amPmPmPositionY * height, amPmTextPaint);
                }
                if (watchFaceData.showAmPmShadowText) {
                    amPmTextPaint.setColor(inAmbientMode ? watchFaceData.amPmShadowAmbientTextColor
                            : watchFaceData.amPmShadowTextColor);
                    // draw shadow text
                    if (!WatchTimeUtils.isAm(calendar)) {
                        canvas.drawText("AM", watchFaceData.amPmAmPositionX * width,
                                watchFaceData.amPmAmPositionY * height, amPmTextPaint);
                    } else {
                        canvas.drawText("PM", watchFaceData.amPmPmPositionX * width,
                                watchFaceData.amPmPmPositionY * height, amPmTextPaint);
                    }
                }
            }
        }

        /**
         * Works in two modes. With showWeekPointer, one pointer is rotated by weekday between the
         * start and end degrees, preferring ambientWeekPointer in ambient frames. Otherwise one
         * icon per weekday comes from getWeekIconName and is reloaded when the day changes.
         */
        private void drawWeekIcon(Canvas canvas, boolean inAmbientMode) {
            boolean needUpdate;
            if (watchFaceData.showWeekIconInAmbientMode || !inAmbientMode) {
                if (watchFaceData.showWeekPointer) {
                    float degree = WatchTimeUtils.interpolateByWeekday(calendar,
                            watchFaceData.weekPointerStartDegree, watchFaceData.weekPointerEndDegree);
                    if (inAmbientMode && ambientWeekPointer != null) {
                        drawDrawable(canvas, ambientWeekPointer, watchFaceData.weekPositionX,
                                watchFaceData.weekPositionY, degree);
                    } else {
                        drawDrawable(canvas, weekPointer, watchFaceData.weekPositionX,
                                watchFaceData.weekPositionY, degree);
                    }
                } else {
                    final String weekIconName = getWeekIconName(calendar);
                    if (!TextUtils.isEmpty(weekIconName)) {
                        needUpdate = !weekIconName.equals(iconNameCache.weekPointer);
                        if (needUpdate) {
                            iconNameCache.weekPointer = weekIconName;
                            postTask(new Runnable() {
                                public void run() {
                                    weekPointer = loadDrawable(null, weekIconName);
                                    b();
                                }
                            });
                        } else {
                            drawDrawable(canvas, weekPointer, watchFaceData.weekPositionX,
                                    watchFaceData.weekPositionY, 0);
                        }
                    }
                }
            }
        }

        /**
         * The icon name depends on the weather type and on day or night, so a change in either
         * queues a reload. a(Canvas, Rect) calls this only behind hasWeatherInfo.
         */
        private void drawWeatherIcon(Canvas canvas, boolean inAmbientMode) {
            boolean needUpdate;
            if (watchFaceData.showWeatherIcon
                    && (watchFaceData.showWeatherIconInAmbientMode || !inAmbientMode)) {
                final String name = getWeatherIconName(weatherUtil.getWeatherInfo());
                if (!TextUtils.isEmpty(name)) {
                    needUpdate = !name.equals(iconNameCache.weatherIcon);
                    if (needUpdate) {
                        iconNameCache.weatherIcon = name;
                        postTask(new Runnable() {
                            public void run() {
                                weatherIcon = loadDrawable(null, name);
                                b();
                            }
                        });
                    } else {
                        drawDrawable(canvas, weatherIcon, watchFaceData.weatherIconPositionX, watchFaceData.weatherIconPositionY, 0);
                    }
                }
            }
        }

        /**
         * Gates every weather layer in a(Canvas, Rect), so none of them runs before loadResources
         * has created weatherUtil and the helper has info.
         */
        private boolean hasWeatherInfo() {
            return weatherUtil != null && weatherUtil.getWeatherInfo() != null;
        }

        /**
         * Prints batteryLevel, with a "%" suffix when batteryTextWithDegree is set, e.g. 80 or
         * 80%.
         */
        private void drawBatteryText(Canvas canvas, boolean inAmbientMode) {
            if (watchFaceData.showBatteryText
                    && (watchFaceData.showBatteryTextInAmbientMode || !inAmbientMode)
                    && watchFaceData.batteryTextPaintIndex >= 0
                    && watchFaceData.batteryTextPaintIndex <= textPaints.size() - 1) {
                float canvasWidth = canvas.getWidth();
                float canvasHeight = canvas.getHeight();
                Paint batteryTextPaint = textPaints.get(watchFaceData.batteryTextPaintIndex);
                batteryTextPaint.setColor(inAmbientMode ? watchFaceData.batteryTextAmbientTextColor : watchFaceData.batteryTextTextColor);
                batteryTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.batteryTextTextAlign]);
                batteryTextPaint.setTextSize(watchFaceData.batteryTextTextSize * canvasWidth);
                if (watchFaceData.batteryTextWithDegree) {
                    canvas.drawText(batteryLevel + "%", watchFaceData.batteryTextPositionX * canvasWidth,
                            watchFaceData.batteryTextPositionY * canvasHeight, batteryTextPaint);
                } else {
                    canvas.drawText("" + batteryLevel, watchFaceData.batteryTextPositionX * canvasWidth,
                            watchFaceData.batteryTextPositionY * canvasHeight, batteryTextPaint);
                }
            }
        }

        /**
         * In step mode the name changes every ten percent, loading a new image. In rotate mode the
         * name is fixed and the pointer turns by WatchTimeUtils.lerpPercent between the start and
         * end degrees using batteryLevel.
         */
        private void drawBatteryIcon(Canvas canvas, boolean inAmbientMode) {
            boolean needUpdate;
            if (watchFaceData.showBatteryInAmbientMode || !inAmbientMode) {
                String batteryIconName = getBatteryIconName(batteryLevel);
                if (!TextUtils.isEmpty(batteryIconName)) {
                    String originName = inAmbientMode ? iconNameCache.ambientBatteryIcon : iconNameCache.batteryPointer;
                    needUpdate = !batteryIconName.equals(originName);
                    if (needUpdate) {
                        if (!inAmbientMode) {
                            iconNameCache.batteryPointer = batteryIconName;
                        } else {
                            iconNameCache.ambientBatteryIcon = batteryIconName;
                        }
                        postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (!inAmbientMode) {
                                    batteryPointer = loadDrawable(null, batteryIconName);
                                } else {
                                    ambientBatteryPointer = loadDrawable(null, batteryIconName);
                                }
                                b();
                            }
                        });
                    } else {
                        float degree = watchFaceData.batteryCanRotate ?
                                WatchTimeUtils.lerpPercent(watchFaceData.batteryStartDegree,
                                        watchFaceData.batteryEndDegree, batteryLevel) : 0;
                        drawDrawable(canvas, inAmbientMode ? ambientBatteryPointer : batteryPointer,
                                watchFaceData.batteryPositionX, watchFaceData.batteryPositionY,
                                degree);
                    }
                }
            }
        }

        /**
         * Reads d() itself instead of taking the mode as a parameter. It then picks from the
         * configured arrays or the defaults: level 57 gives index 5 and level 100 gives 9.
         * Configured arrays therefore need at least ten entries. In rotate mode it returns the
         * fixed pointer names.
         */
        protected String getBatteryIconName(int batteryLevel) {
            String batteryIconName;
            boolean inAmbientMode = d();
            if (!watchFaceData.batteryCanRotate) {
                String[] batteryIconNames = watchFaceData.batteryIcons;
                String[] ambientBatteryIconNames = watchFaceData.ambientBatteryIcons;
                batteryIconNames = batteryIconNames == null ? TicBaseWatchFaceService.batteryIconNames
                        : batteryIconNames;
                ambientBatteryIconNames = ambientBatteryIconNames == null ? TicBaseWatchFaceService.ambientBatteryIconNames
                        : ambientBatteryIconNames;
                int index = batteryLevel >= 100 ? 9 : batteryLevel / 10;
                batteryIconName = !inAmbientMode ? batteryIconNames[index] : ambientBatteryIconNames[index];
            } else {
                batteryIconName = !inAmbientMode ? "poi_battery" : "amb_poi_battery";
            }
            return batteryIconName;
        }

        /**
         * Ambient counterpart of drawPedometerPointer, gated by showPedometerIconInAmbientMode.
         * The icon name receives the clamped progress, but the angle uses the unclamped ratio of
         * steps to goal.
         */
        private void drawPedometerIconAmbient(Canvas canvas) {
            boolean needUpdate;
            if (watchFaceData.showPedometerIconInAmbientMode) {
                final String pedometerIconName = getAmbientPedometerIconName(getStepProgress());
                if (!TextUtils.isEmpty(pedometerIconName)) {
                    needUpdate = !pedometerIconName.equals(iconNameCache.ambientPedometerIcon);
                    if (needUpdate) {
                        iconNameCache.ambientPedometerIcon = pedometerIconName;
                        postTask(new Runnable() {
                            public void run() {
                                ambientPedometerIcon = loadDrawable(null, pedometerIconName);
                                b();
                            }
                        });
                    } else {
                        float degree = watchFaceData.pedometerCanRotate ?
                                WatchTimeUtils.lerpFraction(watchFaceData.pedometerStartDegree,
                                        watchFaceData.pedometerEndDegree, (float) getSteps() / getStepGoal()) : 0;
                        drawDrawable(canvas, ambientPedometerIcon, watchFaceData.pedometerPositionX,
                                watchFaceData.pedometerPositionY, degree);
                    }
                }
            }
        }

        /**
         * Runs on every interactive frame with no show flag; an override returning an empty name
         * hides it. Example angle input: 2500 of 10000 steps passes 0.25 to lerpFraction, and
         * 15000 passes 1.5.
         */
        private void drawPedometerPointer(Canvas canvas) {
            boolean needUpdate;
            final String pedometerIconName = getPedometerIconName(getStepProgress());
            if (!TextUtils.isEmpty(pedometerIconName)) {
                needUpdate = !pedometerIconName.equals(iconNameCache.pedometerIcon);
                if (needUpdate) {
                    iconNameCache.pedometerIcon = pedometerIconName;
                    postTask(new Runnable() {
                        public void run() {
                            pedometerIcon = loadDrawable(null, pedometerIconName);
                            b();
                        }
                    });
                } else {
                    float degree = watchFaceData.pedometerCanRotate ?
                            WatchTimeUtils.lerpFraction(watchFaceData.pedometerStartDegree,
                                    watchFaceData.pedometerEndDegree, (float) getSteps() / getStepGoal()) : 0;

                    drawDrawable(canvas, pedometerIcon,
                            watchFaceData.pedometerPositionX, watchFaceData.pedometerPositionY, degree);
                }
            }
        }

        /**
         * Shows the step count, or "--" until pedometerUtil reports data. It needs pedometerUtil,
         * which only exists when needsPedometerUtil is true.
         */
        private void drawPedometerText(Canvas canvas, boolean inAmbientMode, int width, int height) {
            if ((watchFaceData.showPedometerInAmbientMode || !inAmbientMode)
                    && watchFaceData.showPedometerText && pedometerUtil != null
                    && watchFaceData.pedometerTextPaintIndex >= 0
                    && watchFaceData.pedometerTextPaintIndex <= textPaints.size() - 1) {

                Paint pedometerTextPaint = textPaints.get(watchFaceData.pedometerTextPaintIndex);
                pedometerTextPaint.setColor(inAmbientMode ? watchFaceData.pedometerAmbientTextColor
                        : watchFaceData.pedometerTextColor);
                pedometerTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.pedometerTextAlign]);
                pedometerTextPaint.setTextSize(watchFaceData.pedometerTextSize * width);

                String pedometerString;
                if (pedometerUtil.hasData()) {
                    pedometerString = "" + pedometerUtil.getSteps();
                } else {
                    pedometerString = "--";
                }
                canvas.drawText(pedometerString, watchFaceData.pedometerTextPositionX * width,
                        watchFaceData.pedometerTextPositionY * height, pedometerTextPaint);
            }
        }

        /**
         * The angle follows the same preview, live and interpolated rules as drawHourPointer,
         * using minuteBaseDegree. The shadow is drawn only in interactive frames and before the
         * hand, so it sits underneath it.
         */
        private void drawMinutePointer(Canvas canvas, Drawable minutePointer, boolean inAmbientMode) {
            boolean needUpdate;
            float degree = minuteBaseDegree;
            if (!showPreview) {
                degree = WatchTimeUtils.getMinuteAngle(calendar, true);
                if (isAnimating) {
                    degree = interpolateAngle(degree, minuteBaseDegree);
                }
            }

            if (!inAmbientMode) {
                String shadowName = getMinuteShadowName();
                if (!TextUtils.isEmpty(shadowName)) {
                    needUpdate = !shadowName.equals(iconNameCache.minutePointerShadow);
                    if (needUpdate) {
                        iconNameCache.minutePointerShadow = shadowName;
                        postTask(new Runnable() {
                            public void run() {
                                minutePointerShadow = loadDrawable(null, shadowName);
                                b();
                            }
                        });
                    } else {
                        drawDrawable(canvas, minutePointerShadow, watchFaceData.minutePointerShadowPositionX,
                                watchFaceData.minutePointerShadowPositionY, degree);
                    }
                }
            }

            if (minutePointer != null) {
                drawDrawable(canvas, minutePointer, watchFaceData.minutePositionX,
                        watchFaceData.minutePositionY, degree);
            }
        }

        /**
         * Ambient frames force white text. The text itself comes from formatDate with the
         * configured connector and year, month and day switches.
         */
        private void drawDate(Canvas canvas, boolean inAmbientMode, int width, int height) {
            if ((watchFaceData.showDateInAmbientMode || !inAmbientMode)
                    && watchFaceData.showDate
                    && watchFaceData.dateTextPaintIndex >= 0
                    && watchFaceData.dateTextPaintIndex <= textPaints.size() - 1) {

                Paint datePaint = textPaints.get(watchFaceData.dateTextPaintIndex);
                datePaint.setColor(inAmbientMode ? Color.WHITE : watchFaceData.dateTextColor);
                datePaint.setTextAlign(Paint.Align.values()[watchFaceData.dateTextAlign]);
                datePaint.setTextSize(watchFaceData.dateTextSize * width);

                String dateText = formatDate(calendar, watchFaceData.dateConnector,
                        watchFaceData.showDateWithYear, watchFaceData.showDateWithMonth,
                        watchFaceData.showDateWithDay);
                canvas.drawText(dateText, watchFaceData.dateTextPositionX * width,
                        watchFaceData.dateTextPositionY * height, datePaint);
            }
        }

        /**
         * Joins the enabled parts of year, month and day with the connector.
         */
        private String formatDate(Calendar calendar, String connector, boolean withYear,
                                  boolean withMonth, boolean withDay) {
            // Builds the text from the day outward: the month and then the year are prefixed, and
            // the connector is added only when something follows. Example: month 3, day 7 and "."
            // give 03.07; year alone gives just the year digits; all switches off gives an empty
            // string.
            String date = "";
            if (withDay) {
                date = WatchTimeUtils.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
            }
            if (withMonth) {
                date = WatchTimeUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1)
                        + (!TextUtils.isEmpty(date) ? connector + date : "");
            }
            return withYear ? calendar.get(Calendar.YEAR) + (!TextUtils.isEmpty(date) ? connector + date : "")
                    : date;
        }

        /**
         * Covers three cases: showPreview keeps hourBaseDegree; otherwise the live angle is used;
         * and during a sweep interpolateAngle moves from the base toward the live angle by
         * degreeFraction.
         */
        private void drawHourPointer(Canvas canvas, Drawable hourPointer, boolean inAmbientMode) {
            boolean needUpdate;
            float degree = hourBaseDegree;
            if (!showPreview) {
                degree = WatchTimeUtils.getHourAngle(calendar, true);
                if (isAnimating) {
                    degree = interpolateAngle(degree, hourBaseDegree);
                }
            }

            if (!inAmbientMode) {
                String shadowName = getHourShadowName();
                if (!TextUtils.isEmpty(shadowName)) {
                    needUpdate = !shadowName.equals(iconNameCache.hourPointerShadow);
                    if (needUpdate) {
                        iconNameCache.hourPointerShadow = shadowName;
                        postTask(new Runnable() {
                            public void run() {
                                hourPointerShadow = loadDrawable(null, shadowName);
                                b();
                            }
                        });
                    } else {
                        drawDrawable(canvas, hourPointerShadow,
                                watchFaceData.hourPointerShadowPositionX, watchFaceData.hourPointerShadowPositionY, degree);
                    }
                }

            }

            if (hourPointer != null) {
                drawDrawable(canvas, hourPointer, watchFaceData.hourPositionX,
                        watchFaceData.hourPositionY, degree);
            }
        }

        /**
         * Empty hook drawn after the background and before the battery, pedometer and every later
         * layer.
         */
        protected void drawCustomBase(Canvas canvas, boolean inAmbientMode) {
        }

        /**
         * Rotates the canvas by dayOfMonthDegree about its own pivot before drawing, and restores
         * it so later layers are unaffected. The day is not zero-padded here, unlike in drawDate.
         */
        private void drawDayOfMonth(Canvas canvas, boolean inAmbientMode, int width, int height) {
            if (watchFaceData.showDayOfMonth
                    && (watchFaceData.showDayOfMonthInAmbientMode || !inAmbientMode)
                    && watchFaceData.dayOfMonthPaintIndex >= 0
                    && watchFaceData.dayOfMonthPaintIndex <= textPaints.size() - 1) {

                Paint dayofMonthTextPaint = textPaints.get(watchFaceData.dayOfMonthPaintIndex);
                dayofMonthTextPaint.setColor(inAmbientMode ? watchFaceData.dayofMonthAmbientTextColor
                        : watchFaceData.dayofMonthTextColor);
                dayofMonthTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.dayOfMonthTextAlign]);
                dayofMonthTextPaint.setTextSize(watchFaceData.dayOfMonthTextSize * width);

                String dayOfMonthString = "" + calendar.get(Calendar.DAY_OF_MONTH);
                canvas.save();
                canvas.rotate(watchFaceData.dayOfMonthDegree, watchFaceData.dayOfMonthRotateX * width,
                        watchFaceData.dayOfMonthRotateY * height);
                canvas.drawText(dayOfMonthString, watchFaceData.dayOfMonthPositionX * width,
                        watchFaceData.dayOfMonthPositionY * height, dayofMonthTextPaint);
                canvas.restore();
            }
        }

        /**
         * Month name comes from WatchTimeUtils.getMonthName with the application context; ambient
         * frames force white.
         */
        private void drawMonthText(Canvas canvas, boolean inAmbientMode, int width, int height) {
            if (watchFaceData.showMonth
                    && (watchFaceData.showMonthInAmbientMode || !inAmbientMode)
                    && watchFaceData.monthPaintIndex >= 0
                    && watchFaceData.monthPaintIndex <= textPaints.size() - 1) {
                Paint monthTextPaint = textPaints.get(watchFaceData.monthPaintIndex);
                monthTextPaint.setColor(inAmbientMode ? Color.WHITE : watchFaceData.monthTextColor);
                monthTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.monthTextAlign]);
                monthTextPaint.setTextSize(watchFaceData.monthTextSize * width);

                canvas.drawText(WatchTimeUtils.getMonthName(getApplicationContext(), calendar),
                        watchFaceData.monthPositionX * width, watchFaceData.monthPositionY * height, monthTextPaint);
            }
        }

        protected String getBackgroundName() {
            // A null configured name falls back to bg. drawBackground queues a reload whenever the
            // returned name differs from the cached one.
            return watchFaceData != null && watchFaceData.background != null ?
                    watchFaceData.background : "bg";
        }

        protected String getAmbientBackgroundName() {
            return watchFaceData != null && watchFaceData.ambientBackground != null ?
                    watchFaceData.ambientBackground : "amb_bg";
        }

        /**
         * Default pointer names. Subclasses override these getters to swap images while running,
         * and the matching draw method loads the new name on the next frame.
         */
        protected String getHourPointerName() {
            return "poi_hour";
        }

        protected String getAmbientHourPointerName() {
            return "amb_poi_hour";
        }

        protected String getHourShadowName() {
            return "shadow_poi_hour";
        }

        protected String getMinutePointerName() {
            return "poi_minute";
        }

        protected String getAmbientMinutePointerName() {
            return "amb_poi_minute";
        }

        protected String getMinuteShadowName() {
            return "shadow_poi_minute";
        }

        protected String getSecondPointerName() {
            return "poi_second";
        }

        protected String getSecondShadowName() {
            return "shadow_poi_second";
        }

        /**
         * Receives progress from 0 to 1 from getStepProgress, which overrides can use to pick
         * staged icons; the default ignores it.
         */
        protected String getPedometerIconName(float stepProgress) {
            return "poi_pedometer";
        }

        protected String getWeatherIconName(WeatherInfo weatherInfo) {
            // Night icons default to the day array. The two arrays must have the same length, or
            // this throws during the frame.
            String[] iconDay = watchFaceData.weatherIconDay == null ? weatherIconNames : watchFaceData.weatherIconDay;
            String[] iconNight = watchFaceData.weatherIconNight == null ? iconDay : watchFaceData.weatherIconNight;
            if (iconNight.length != iconDay.length) {
                throw new IllegalStateException("Weather icon night should the same length as weather icon day.");
            }
            // An ordinal past the end of the arrays falls back to index 0 instead of throwing.
            int index = weatherUtil.getWeatherType().ordinal();
            if (index > iconDay.length - 1) {
                index = 0;
            }
            return WeatherUtil.isNight(calendar, weatherInfo) ? iconNight[index] : iconDay[index];
        }

        protected String getPm25IconName(String pm25) {
            // A subclass that turns on showPm25Icon must override this; the default throws during
            // the first frame with weather info.
            throw new IllegalStateException("Must override method getPm25IconName!");
        }

        protected String getWeekIconName(Calendar calendar) {
            // A configured ambientWeekIcons array needs seven entries, since DAY_OF_WEEK minus one
            // runs from 0 to 6.
            String[] icons = d() && watchFaceData.ambientWeekIcons != null ?
                    watchFaceData.ambientWeekIcons : weekIconNames;
            return icons[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }

        protected String getAmPmName(boolean isAm) {
            String[] icons = d() ? ambientAmPmNames : amPmNames;
            return icons[isAm ? 0 : 1];
        }

        protected String getAmbientPedometerIconName(float stepProgress) {
            return "amb_poi_pedometer";
        }

        private Drawable loadAssetDrawable(String imagePath) {
            Drawable drawable = null;
            if (imagePath != null && imagePath.startsWith("assets:///")) {
                String tempPath = imagePath.replace("assets:///", "");
                InputStream inputStream = null;
                try {
                    inputStream = TicBaseWatchFaceService.this.getApplicationContext().getAssets().open(tempPath);
                    drawable = Drawable.createFromResourceStream(TicBaseWatchFaceService.this.getResources(), null, inputStream, null);
                } catch (IOException e) {
                    Log.w(TAG, "Error get drawable from assets path = " + tempPath);
                } finally {
                    // Close the input stream
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            return drawable;
        }

        /**
         * DAY_OF_WEEK minus one gives 0 for Sunday through 6 for Saturday. The value goes to the
         * English name lookup or the Chinese formatter, chosen by weekTextInChinese.
         */
        private void drawWeekText(Canvas canvas, boolean inAmbientMode, int width, int height) {
            if (watchFaceData.showWeekText
                    && (!inAmbientMode || watchFaceData.showWeekInAmbientMode)
                    && watchFaceData.weekTextPaintIndex >= 0
                    && watchFaceData.weekTextPaintIndex <= textPaints.size() - 1) {
                Paint weekTextPaint = textPaints.get(watchFaceData.weekTextPaintIndex);
                weekTextPaint.setColor(inAmbientMode ? watchFaceData.weekAmbientTextColor : watchFaceData.weekTextColor);
                weekTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.weekTextAlign]);
                weekTextPaint.setTextSize(watchFaceData.weekTextSize * width);
                String text;
                if (!watchFaceData.weekTextInChinese) {
                    text = WatchTimeUtils.getWeekdayName(TicBaseWatchFaceService.this,
                            calendar.get(Calendar.DAY_OF_WEEK) - 1,
                            watchFaceData.weekTextEnIsUpCase);
                } else {
                    text = WatchTimeUtils.formatChineseWeekday(calendar.get(Calendar.DAY_OF_WEEK) - 1, null);
                }
                canvas.drawText(text, watchFaceData.weekTextPositionX * width,
                        watchFaceData.weekTextPositionY * height, weekTextPaint);
            }
        }

        /**
         * Draws the distance number and, depending on the flags, a unit either appended to the
         * text, placed at its own position, or drawn right after the number at the unit text size.
         * The paint's alignment and size are changed for the unit after the number is drawn.
         */
        private void drawDistanceText(Canvas canvas, boolean inAmbientMode, int width, int height) {
            if (watchFaceData.showDistanceText
                    && (watchFaceData.showDistanceInAmbientMode || !inAmbientMode)
                    && pedometerUtil != null
                    && watchFaceData.distanceTextPaintIndex >= 0
                    && watchFaceData.distanceTextPaintIndex <= textPaints.size() - 1) {
                Paint distanceTextPaint = textPaints.get(watchFaceData.distanceTextPaintIndex);
                distanceTextPaint.setColor(inAmbientMode ? watchFaceData.distanceAmbientTextColor : watchFaceData.distanceTextColor);
                distanceTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.distanceTextAlign]);
                distanceTextPaint.setTextSize(watchFaceData.distanceTextSize * width);

                String distanceString;
                String unit = watchFaceData.showDistanceUnit ?
                        WatchTimeUtils.getDistanceUnit(units, watchFaceData.showDistanceUnitUpCase) : "";
                // selfDraw means the unit gets its own size. Without data it is turned off, so
                // "--" is drawn with no unit after it.
                boolean selfDraw = watchFaceData.distanceUnitTextSize > 0;
                if (pedometerUtil.hasData()) {
                    distanceString = WatchTimeUtils.formatDistance(pedometerUtil.getDistance(), units);
                    if (!selfDraw) {
                        distanceString = distanceString + unit;
                    }
                } else {
                    distanceString = "--";
                    selfDraw = false;
                }
                float posX = watchFaceData.distanceTextPositionX * width;
                float posY = watchFaceData.distanceTextPositionY * height;
                canvas.drawText(distanceString, posX, posY, distanceTextPaint);

                // shouldDrawUnitAlone takes priority and draws the unit at its own position, even
                // when the number shows "--".
                if (watchFaceData.shouldDrawUnitAlone) {
                    distanceTextPaint.setTextAlign(Paint.Align.values()[watchFaceData.distanceUnitTextAlign]);
                    distanceTextPaint.setTextSize(watchFaceData.distanceUnitTextSize * width);
                    canvas.drawText(unit, watchFaceData.distanceUnitPositionX * width,
                            watchFaceData.distanceUnitPositionY * height, distanceTextPaint);
                } else if (selfDraw) {
                    // The gap is 6 / 400 of the width, i.e. 6 px on a 400 px canvas. LEFT
                    // alignment adds the full number width to reach the number's end, CENTER adds
                    // half of it, and RIGHT adds none since x is already the end.
                    float unitWidth = width * 6 / 400.0f;
                    if (watchFaceData.distanceTextAlign == Paint.Align.LEFT.ordinal()) {
                        distanceTextPaint.getTextBounds(distanceString, 0, distanceString.length(), textBounds);
                        posX = posX + textBounds.width();
                    } else if (watchFaceData.distanceTextAlign == Paint.Align.CENTER.ordinal()) {
                        distanceTextPaint.getTextBounds(distanceString, 0, distanceString.length(), textBounds);
                        posX = posX + textBounds.width() / 2;
                    }
                    posX = posX + unitWidth;
                    distanceTextPaint.setTextSize(watchFaceData.distanceUnitTextSize > 0 ?
                            watchFaceData.distanceUnitTextSize * width : watchFaceData.distanceTextSize * width);
                    canvas.drawText(unit, posX, posY, distanceTextPaint);
                }
            }
        }

        /**
         * Display hour from WatchTimeUtils.getDisplayHour with showAmPmForce. While
         * animatorController reports animating, it is passed through shiftIndex with 10.
         */
        protected int getHour() {
            int hour = WatchTimeUtils.getDisplayHour(calendar,
                    watchFaceData.showAmPmForce);
            if (animatorController.isAnimating()) {
                hour = animatorController.shiftIndex(hour, 10);
            }
            return hour;
        }

        /**
         * Raw minute of the hour. While animatorController reports animating, it is passed through
         * shiftIndex with 9.
         */
        protected int getMinute() {
            int minute = calendar.get(Calendar.MINUTE);
            if (animatorController.isAnimating()) {
                minute = animatorController.shiftIndex(minute, 9);
            }
            return minute;
        }

        private void drawPm25Icon(Canvas canvas, boolean inAmbientMode) {
            // Interactive frames only; it relies on getPm25IconName being overridden.
            if (watchFaceData.showPm25Icon && !inAmbientMode) {
                final String pm25IconName = getPm25IconName(weatherUtil.getWeatherInfo().pm25);
                if (!TextUtils.isEmpty(pm25IconName)) {
                    boolean needUpdate = !pm25IconName.equals(iconNameCache.pm25Icon);
                    if (needUpdate) {
                        iconNameCache.pm25Icon = pm25IconName;
                        postTask(new Runnable() {
                            public void run() {
                                pm25Icon = loadDrawable(null, pm25IconName);
                                b();
                            }
                        });
                    } else {
                        drawDrawable(canvas, pm25Icon, watchFaceData.pm25IconPositionX,
                                watchFaceData.pm25IconPositionY, 0);
                    }
                }
            }
        }

        /**
         * Draw hour, minute as text and draw three hands at the same time.
         */
        @Override
        public void a(Canvas canvas, Rect bounds) {
            // The calendar is refreshed first so every layer of this frame reads the same moment.
            // bounds is overwritten with the full canvas size.
            calendar.setTimeInMillis(System.currentTimeMillis());
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            bounds.set(0, 0, width, height);

            // With no configuration the frame draws nothing, not even the black fill.
            if (watchFaceData == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onDraw data is null.");
                }
                return;
            }
            // Layers are painted bottom to top, each call painting over the ones before it.
            boolean inAmbientMode = d();
            canvas.drawColor(Color.BLACK);
            drawCustomBackground(canvas, inAmbientMode);
            drawBackground(canvas, inAmbientMode);
            drawCustomBase(canvas, inAmbientMode);
            drawBatteryIcon(canvas, inAmbientMode);
            if (inAmbientMode) {
                drawPedometerIconAmbient(canvas);
            } else {
                drawPedometerPointer(canvas);
            }
            // shouldDrawSecondFirst moves the second hand below the texts and the hour and minute
            // hands; otherwise it is drawn after them.
            if (watchFaceData.shouldDrawSecondFirst) {
                drawSecondHand(canvas, inAmbientMode);
            }
            // Every weather layer sits behind this check, which guarantees weatherUtil and its
            // info are non-null inside them.
            if (hasWeatherInfo()) {
                drawPm25Icon(canvas, inAmbientMode);
                drawPm25Text(canvas, inAmbientMode, width, height);
                drawWeatherIcon(canvas, inAmbientMode);
                drawTemperatureIcon(canvas, inAmbientMode);
                drawTemperatureText(canvas, inAmbientMode, width, height);
            }
            drawWeekIcon(canvas, inAmbientMode);
            drawAmPmIcon(canvas, inAmbientMode);
            drawBatteryText(canvas, inAmbientMode);
            drawDayOfMonth(canvas, inAmbientMode, width, height);
            drawMonthText(canvas, inAmbientMode, width, height);
            drawDate(canvas, inAmbientMode, width, height);
            drawWeekText(canvas, inAmbientMode, width, height);
            drawPedometerText(canvas, inAmbientMode, width, height);
            drawDistanceText(canvas, inAmbientMode, width, height);
            drawHourMinuteText(canvas, inAmbientMode, width, height);
            drawHeartRateText(canvas, inAmbientMode, width, height);
            drawAmPmText(canvas, inAmbientMode, width, height);
            drawCustomForeground(canvas, inAmbientMode);
            // The hand drawn second covers the other, so a higher hourPointerPriority puts the
            // minute hand on top; equal priorities put the hour hand on top.
            if (watchFaceData.hourPointerPriority > watchFaceData.minutePointerPriority) {
                drawHourHand(canvas, inAmbientMode);
                drawMinuteHand(canvas, inAmbientMode);
            } else {
                drawMinuteHand(canvas, inAmbientMode);
                drawHourHand(canvas, inAmbientMode);
            }
            if (!watchFaceData.shouldDrawSecondFirst) {
                drawSecondHand(canvas, inAmbientMode);
            }
            // The interactive layer can be renamed and reloaded through drawFov; the ambient one
            // is drawn directly.
            if (!inAmbientMode) {
                drawFov(canvas);
            } else {
                drawAmbientFov(canvas);
            }
            drawCustomOverlay(canvas, inAmbientMode);
        }

        /**
         * Draws ambientFov with no cache check, since its name is fixed at load time.
         */
        private void drawAmbientFov(Canvas canvas) {
            drawDrawable(canvas, ambientFov, watchFaceData.fovPositionX, watchFaceData.fovPositionY, 0);
        }

        /**
         * Empty hook drawn after every text layer and before the hands, so the hands cover it.
         */
        protected void drawCustomForeground(Canvas canvas, boolean inAmbientMode) {
        }

        protected int getSteps() {
            // Returns 0 when no pedometer helper exists, so progress and angles become 0.
            return pedometerUtil != null ? pedometerUtil.getSteps() : 0;
        }

        protected int getStepGoal() {
            // Falls back to a goal of 10000 when there is no helper or the goal is 0, so the ratio
            // of steps to goal never divides by zero.
            return pedometerUtil != null && pedometerUtil.getStepGoal() != 0 ? pedometerUtil.getStepGoal() : 10000;
        }

        protected float getStepProgress() {
            // Clamped to 1, e.g. 12000 of 10000 gives 1.0 and 2500 gives 0.25.
            return getSteps() > getStepGoal() ? 1.0f : ((float) getSteps() / getStepGoal());
        }

        private boolean needsWeatherUtil(WatchFaceData watchFaceData) {
            // Any weather text or icon flag, or enableWeatherUtil, creates the weather helper. A
            // null configuration creates none.
            return watchFaceData != null && (watchFaceData.showTemperature
                    || watchFaceData.showWeatherIcon || watchFaceData.showPm25Icon
                    || watchFaceData.showPm25Text || watchFaceData.enableWeatherUtil);
        }

        private boolean needsPedometerUtil(WatchFaceData watchFaceData) {
            // Only pedometer text or enablePedometerUtil creates the pedometer helper. Showing
            // distance alone does not create it, so drawDistanceText then draws nothing.
            return watchFaceData != null && (watchFaceData.showPedometerText
                    || watchFaceData.enablePedometerUtil);
        }

        private boolean needsHeartRateUtil(WatchFaceData watchFaceData) {
            // Also gates startHeartRateSensor in onCreate, so the shared sensor starts only for
            // faces that create heartRateUtil.
            return watchFaceData != null && (watchFaceData.showHeartRateText
                    || watchFaceData.enableHeartUtil);
        }

        /**
         * Hook run on every MSG_UPDATE_STEPS before the redraw decision. The default only logs at
         * debug level.
         */
        protected void logStepChanged(int steps, int distance) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onStepChanged " + steps + ", " + distance);
            }
        }

        /**
         * Called with true or false when the matching state message arrives at the handler.
         */
        protected void onStateChanged(boolean on) {
        }

        /**
         * Recycling frees the bitmap's pixels, and a recycled bitmap must not be drawn again. In
         * this class only onDestroy calls it. Non-bitmap drawables are ignored.
         */
        protected void recycleBitmap(Drawable drawable) {
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
                bmpDrawable.getBitmap().recycle();
            }
        }

        protected Drawable loadDrawableFromPath(String path) {
            if (TextUtils.isEmpty(path)) {
                return null;
            } else if (path.startsWith("assets:///")) {
                return loadAssetDrawable(path);
            } else {
                return Drawable.createFromPath(path);
            }
        }

        protected void redrawIfInteractive() {
            // Calls a() only when d() is false. Weather, step and unit updates therefore trigger
            // no extra frame while d() is true.
            if (!d()) {
                a();
            }
        }

        @Override
        public Bundle onCommand(String command, int x, int y, int z, Bundle extras, boolean resultRequested) {

            // Starts the same loading animation as startLoadingAnimator. It also clears
            // showPreview, so the hands follow the sweep.
            if ("watchface_start_loading_animator".equals(command)) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onReceive Animator Start Command");
                }
                if (hasNumericDisplay()) {
                    animatorController.start();
                } else if (!degreeAnimator.isRunning()) {
                    degreeAnimator.start();
                }
                showPreview = false;
            } else if ("watchface_show_pickerview".equals(command)) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onReceive Pickerview Command");
                }
                showPreview = true;
                a();
            }
            // Both commands still go to the superclass, and its result is returned unchanged.
            return super.onCommand(command, x, y, z, extras, resultRequested);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onCreate ");
            }

            a(new WatchFaceStyle.a(TicBaseWatchFaceService.this)
                    .a(1)
                    .b(0)
                    .a(false)
                    .e(Gravity.TOP)
                    .b(true)
                    .c(1)
                    .d(getStatusBarGravity())
                    .a());

            // The executor, handler, cache and calendar must exist before initWatchFaceData and
            // the loads below, because the helpers receive the handler and the draw methods use
            // the cache.
            executor = Executors.newSingleThreadExecutor(threadFactory);
            // The executor, handler, cache and calendar must exist before initWatchFaceData and
            // the loads below. The helpers receive the handler and the draw methods use the cache.
            handler = new EngineHandler(this);
            iconNameCache = new IconNameCache();
            calendar = Calendar.getInstance();
            showPreview = true;
            // Ends the preview three seconds after creation, even if no loading animation ever
            // runs.
            handler.sendEmptyMessageDelayed(MSG_STOP_ANIMATOR, 3000);
            // Animates the "degree" property from 0 to 360 over one second with
            // LoadingInterpolator. ObjectAnimator calls setDegree by that property name on each
            // step.
            degreeAnimator = ObjectAnimator.ofFloat(this, "degree", 0f, 360f);
            degreeAnimator.setInterpolator(new LoadingInterpolator());
            degreeAnimator.setDuration(1000L);
            degreeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Refreshes the calendar so the first interpolated frame already aims at the
                    // current time.
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // For numeric faces, each progress step calls a(), so the shifted hour and minute from
            // getHour and getMinute are drawn as they change.
            animatorController = new AnimatorController();
            animatorController.setListener(new AnimatorController.ProgressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress() {
                    a();
                }

                @Override
                public void onEnd() {

                }
            });
            // initWatchFaceData must come before ensureFaceValid, and both come before the sensor
            // and the loader, which read watchFaceData.
            initWatchFaceData();
            ensureFaceValid();
            startHeartRateSensor();
            // Resources load on the executor. Frames drawn before this finishes see null drawables
            // and null cache names, so they queue loader tasks that run after loadResources.
            postTask(new Runnable() {
                public void run() {
                    loadResources();
                }
            });
        }

        /**
         * ObjectAnimator finds this setter by the property name degree, so its name must stay
         * setDegree. It stores degree / 360, e.g. 90 gives 0.25, and then calls a().
         */
        @Keep
        public void setDegree(float degree) {
            degreeFraction = degree / 360;
            a();
        }

        @Override
        public void onDestroy() {
            // The time chain and the executor are stopped before the bitmaps are recycled, so no
            // queued loader task replaces a drawable afterwards.
            handler.removeMessages(MSG_UPDATE_TIME);
            // Detaching the listener stops animatorController progress from calling a() on this
            // engine after it is destroyed.
            animatorController.setListener(null);
            executor.shutdownNow();
            if (weatherUtil != null) {
                weatherUtil.stop();
            }
            if (pedometerUtil != null) {
                pedometerUtil.stop();
            }
            if (heartRateUtil != null) {
                heartRateUtil.stop(true);
            }
            if (unitsObserver != null) {
                getContentResolver().unregisterContentObserver(unitsObserver);
            }
            // Every drawable is recycled except the ambient temperature, pedometer and AM/PM
            // drawables, which are not passed here.
            recycleBitmap(background);
            recycleBitmap(ambientBackground);
            recycleBitmap(hourPointer);
            recycleBitmap(ambientHourPointer);
            recycleBitmap(minutePointer);
            recycleBitmap(ambientMinutePointer);
            recycleBitmap(secondPointer);
            recycleBitmap(fov);
            recycleBitmap(ambientFov);
            recycleBitmap(weekPointer);
            recycleBitmap(ambientWeekPointer);
            recycleBitmap(batteryPointer);
            recycleBitmap(ambientBatteryPointer);
            recycleBitmap(weatherIcon);
            recycleBitmap(temperatureIcon);
            recycleBitmap(pm25Icon);
            recycleBitmap(hourPointerShadow);
            recycleBitmap(minutePointerShadow);
            recycleBitmap(secondPointerShadow);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Every surface change restarts the loading animation through startLoadingAnimator,
            // which also clears showPreview.
            startLoadingAnimator();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onVisibilityChanged visible = " + visible + ", showPreview = " + showPreview + ", isAnimating = " + isAnimating);
            }

            if (visible) {
                // Registering while visible delivers the current battery state at once, because
                // ACTION_BATTERY_CHANGED is a sticky broadcast.
                registerReceivers();

                calendar.setTimeInMillis(System.currentTimeMillis());

                if (pedometerUtil != null) {
                    // Updates the steps on the calling thread first. refreshData then queues
                    // another update on the executor, followed by MSG_UPDATE_STEPS.
                    pedometerUtil.update();
                }

                refreshData();
            } else {
                unregisterReceivers();
            }
            // Starts the time chain when the engine becomes visible and, through shouldUpdateTime,
            // stops it when hidden.
            postTimeTick();
        }

        /**
         * Registers the same receiver once for each action. unregisterReceivers removes both
         * registrations with one call, because Context.unregisterReceiver drops every filter
         * registered for that receiver.
         */
        private void registerReceivers() {
            if (receiverRegistered) {
                return;
            }
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            TicBaseWatchFaceService.this.registerReceiver(systemEventReceiver, filter);
            filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            TicBaseWatchFaceService.this.registerReceiver(systemEventReceiver, filter);
        }

        private void unregisterReceivers() {
            if (!receiverRegistered) {
                return;
            }
            receiverRegistered = false;
            TicBaseWatchFaceService.this.unregisterReceiver(systemEventReceiver);
        }

        private void postTimeTick() {
            // Removing pending messages first keeps a single MSG_UPDATE_TIME chain alive, rather
            // than one extra chain per call.
            handler.removeMessages(MSG_UPDATE_TIME);
            if (shouldUpdateTime()) {
                handler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Calls a(), then schedules the next message at the next multiple of updateInterval.
         * Example: with a 1000 ms interval and the clock 250 ms past a second, the delay is 750
         * ms; with 60000 ms, the tick lands on the minute.
         */
        private void scheduleTimeUpdate() {
            a();

            if (shouldUpdateTime()) {
                long timeMs = System.currentTimeMillis();
                long delayMs = updateInterval - (timeMs % updateInterval);
                handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
            }
        }

        private boolean shouldUpdateTime() {
            // The chain runs only while isVisible() is true and d() is false.
            return isVisible() && !d();
        }

        @Override
        public void c() {
            super.c();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onTimeTick");
            }
            // Calls a() after the superclass handling, with no rescheduling; this works alongside
            // the MSG_UPDATE_TIME chain.
            a();
        }

        private boolean shouldShowAmPm() {
            // AM/PM layers appear on twelve-hour clocks or when showAmPmForce is set.
            // showAmPmForce also feeds getDisplayHour.
            return WatchTimeUtils.isTwelveHourClock() || watchFaceData.showAmPmForce;
        }

        /**
         * Only stores the new level; oldLevel is unused here and is provided for overrides.
         * batteryLevel is private and read by the battery draw methods, so overrides must call
         * super.
         */
        protected void setBatteryLevel(int oldLevel, int level) {
            batteryLevel = level;
        }
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return createEngine();
    }
}

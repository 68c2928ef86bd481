/*
 * Draws a watch face whose sub-dial shows the time in a second, user-chosen timezone, on top of
 * the base face that TicBaseWatchFaceService draws. initWatchFaceData sets up the week and
 * day-of-month texts as fractions of a 400-unit design, and the engine draws the extra dial on
 * each base draw. The engine loads the zone list once when it is created and reads the chosen
 * index from IndexSettings. It reads the index again whenever the "index" key of the "settings"
 * shared preferences changes, and each draw then turns the index into a zone id and short name.
 */
package com.torsazo.ticwear.watchface.businesstime;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.torsazo.ticwear.watchface.common.IndexSettings;
import com.torsazo.ticwear.watchface.common.TicBaseWatchFaceService;
import com.torsazo.ticwear.watchface.common.WatchFaceData;
import com.torsazo.ticwear.watchface.common.WatchTimeUtils;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class BusinessWatchFace extends TicBaseWatchFaceService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return createEngine();
    }

    /**
     * All three engine factories return a new WatchFaceEngine on each call.
     */
    @Override
    public android.support.wearable.watchface.a.a_2 a() {
        return createEngine();
    }

    @Override
    public android.support.wearable.watchface.c.a b() {
        return createEngine();
    }

    @Override
    protected void initWatchFaceData() {
        watchFaceData = new WatchFaceData("businesstime");

        watchFaceData.fonts = new String[]{
                "ARLRDBD.TTF", "Roboto-Bold.ttf"
        };

        watchFaceData.showWeekText = true;
        watchFaceData.showWeekInAmbientMode = true;
        watchFaceData.weekTextColor = Color.BLACK;
        watchFaceData.weekAmbientTextColor = Color.BLACK;
        // Sizes and positions are fractions of a 400-unit design, e.g. 168f / 400f = 0.42.
        watchFaceData.weekTextSize = 20f / 400f;
        watchFaceData.weekTextPositionX = 168f / 400f;
        watchFaceData.weekTextPositionY = 118f  / 400f;

        watchFaceData.showDayOfMonth = true;
        watchFaceData.showDayOfMonthInAmbientMode = true;
        watchFaceData.dayofMonthTextColor = Color.BLACK;
        watchFaceData.dayofMonthAmbientTextColor = Color.BLACK;
        watchFaceData.dayOfMonthTextSize = 20f / 400f;
        watchFaceData.dayOfMonthPositionX = 231f / 400f;
        watchFaceData.dayOfMonthPositionY = 118f  / 400f;

        watchFaceData.hourPointerPriority = 2;
        watchFaceData.minutePointerPriority = 1;
    }

    @Override
    public TicBaseWatchFaceService.Engine createEngine() {
        return new WatchFaceEngine();
    }

    private class WatchFaceEngine
            extends TicBaseWatchFaceService.Engine
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Canvas size from the latest draw, used to scale the 400-unit layout coordinates to
         * pixels.
         */
        private int width;
        private int height;

        /**
         * Fallback zone shown until the zone list has loaded. After that these fields hold the
         * last zone resolved from zoneIndex, so an out-of-range index keeps the previous zone.
         */
        private String zoneId = "America/New_York";
        private String zoneName = "NY";
        private int zoneIndex;
        private List<TimeZoneInfo> zones;
        private SharedPreferences preferences;
        private Paint dateTextPaint;
        private Drawable hourDrawable;
        private Drawable ambientHourDrawable;
        private Drawable minuteDrawable;
        private Drawable ambientMinuteDrawable;
        private Paint zoneNamePaint;

        private void drawZoneDial(Canvas canvas, boolean isAmbient) {
            // The size check covers both a list that is still loading and an index past the end of
            // the list.
            if (zones != null && zones.size() > zoneIndex) {
                TimeZoneInfo zone = zones.get(zoneIndex);
                zoneId = zone.id;
                zoneName = zone.simpleName;
            }
            // TimeZone.getTimeZone returns GMT for an id it does not recognise, so an unknown id
            // shows GMT time instead of throwing.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zoneId));

            if (zoneNamePaint != null) {
                // Coordinates scale from the 400-unit design: on a 320 px wide canvas the name is
                // centred at x = 200 * 320 / 400 = 160.
                zoneNamePaint.setTextSize(17 * width / 400f);
                zoneNamePaint.setColor(isAmbient ? Color.WHITE : 0xffeccb8f);
                // The zone's short name, centred horizontally.
                canvas.drawText(zoneName, 200 * width / 400f, 254 * height / 400f, zoneNamePaint);
            }

            if (dateTextPaint != null) {
                // AM/PM marker and day of month, both taken from the calendar in the chosen zone,
                // not the device's zone.
                canvas.drawText(WatchTimeUtils.getAmPmMarker(c), 177 * width / 400f, 344 * height / 400f, dateTextPaint);
                canvas.drawText(c.get(Calendar.DAY_OF_MONTH)  + "", 222 * width / 400f, 344 * height / 400f, dateTextPaint);
            }

            float angle = WatchTimeUtils.getHourAngle(c);
            // Both hands are passed the same position arguments, and the minute hand is drawn
            // after the hour hand.
            drawDrawable(canvas, isAmbient ? ambientHourDrawable : hourDrawable, 0.5f, 0.735f, angle);

            angle = WatchTimeUtils.getMinuteAngle(c);
            drawDrawable(canvas, isAmbient ? ambientMinuteDrawable : minuteDrawable, 0.5f, 0.735f, angle);
        }

        /**
         * Called when the stored index changes. The new index is read here and picked up by
         * drawZoneDial on its next draw.
         */
        private void reloadZoneIndex() {
            zoneIndex = IndexSettings.getIndex(BusinessWatchFace.this);
            postTask(new Runnable() {
                @Override
                public void run() {
                    b();
                }
            });
        }

        @Override
        protected void drawCustomBase(Canvas canvas, boolean isAmbient) {
            super.drawCustomBase(canvas, isAmbient);
            width = canvas.getWidth();
            height = canvas.getHeight();

            // Both paints are taken from the base class's textPaints only once, on the first draw
            // where they exist. The date paint's text size is therefore fixed by that first canvas
            // width, while drawZoneDial resets the zone-name size on every draw.
            if (dateTextPaint == null && textPaints != null && textPaints.size() > 0) {
                dateTextPaint = textPaints.get(0);
                dateTextPaint.setTextSize(20 * width / 400f);
                dateTextPaint.setTextAlign(Paint.Align.CENTER);
                dateTextPaint.setColor(Color.BLACK);
            }

            if (zoneNamePaint == null && textPaints != null && textPaints.size() > 1) {
                zoneNamePaint = textPaints.get(1);
                zoneNamePaint.setTextSize(17 * width / 400f);
                zoneNamePaint.setTextAlign(Paint.Align.CENTER);
            }

            drawZoneDial(canvas, isAmbient);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The listener is registered before the index is first read, so a change that lands
            // between the two is still seen.
            preferences = getSharedPreferences("settings", MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(this);

            zoneIndex = IndexSettings.getIndex(BusinessWatchFace.this);

            postTask(new Runnable() {
                @Override
                public void run() {
                    hourDrawable = loadDrawable(null, "poi_hour_2");
                    ambientHourDrawable = loadDrawable(null, "amb_poi_hour_2");

                    minuteDrawable = loadDrawable(null, "poi_min_2");
                    ambientMinuteDrawable = loadDrawable(null, "amb_poi_min_2");
                }
            });
            // The callback keeps the delivered list as it is. When TimeZoneLoader already has
            // cached entries, this is the shared static list, which later loads clear and refill
            // in place.
            TimeZoneLoader.load(BusinessWatchFace.this, "faces" + File.separator + "businesstime/timezones.xml",
                    new TimeZoneLoader.OnZonesLoadedListener() {
                        @Override
                        public void onZonesLoaded(List<TimeZoneInfo> timeZoneInfoList) {
                            zones = timeZoneInfoList;
                        }
                    });
        }

        @Override
        public void onDestroy() {
            // Unregisters before the base teardown so that no preference change reaches a
            // destroyed engine.
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Only the "index" key matters; other keys in the same preferences file are ignored.
            if ("index".equals(key)) {
                reloadZoneIndex();
            }
        }

    }
}

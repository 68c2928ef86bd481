package com.torsazo.ticwear.watchface.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The one heart-rate sensor listener of the process. It keeps the latest reading and tells each
 * added handler of a new one with MSG_UPDATE_HEART_RATE.
 */
public class HeartRateSensor {
    private static final Set<Handler> handlers = new CopyOnWriteArraySet<>();
    private static boolean started;
    private static volatile int heartRate;

    private static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            heartRate = Math.round(event.values[0]);
            for (Handler handler : handlers) {
                handler.sendEmptyMessage(TicBaseWatchFaceService.MSG_UPDATE_HEART_RATE);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Registers the listener. Without BODY_SENSORS it opens PermissionCheckActivity instead and
     * stays not started, so a later start tries again.
     */
    public static synchronized void start() {
        Context context = WatchFacesApp.getInstance();
        if (PermissionHelper.checkSelfPermission(context, Manifest.permission.BODY_SENSORS)
                != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(context, PermissionCheckActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        started = sensorManager.registerListener(listener,
                sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Unregisters the listener; the last reading is dropped with it.
     */
    public static synchronized void stop() {
        heartRate = 0;
        if (started) {
            SensorManager sensorManager = (SensorManager) WatchFacesApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(listener);
            started = false;
        }
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    /**
     * The latest reading in beats per minute, 0 until there is one.
     */
    static int getHeartRate() {
        return heartRate;
    }

    static void addHandler(Handler handler) {
        handlers.add(handler);
    }

    static void removeHandler(Handler handler) {
        handlers.remove(handler);
    }
}

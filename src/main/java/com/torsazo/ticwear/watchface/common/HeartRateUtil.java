package com.torsazo.ticwear.watchface.common;

import android.content.Context;
import android.os.Handler;

/**
 * An engine's view of HeartRateSensor: while started, its handler hears each new reading as
 * MSG_UPDATE_HEART_RATE.
 */
public class HeartRateUtil {
    private final Handler handler;

    public HeartRateUtil(Context context, Handler handler) {
        this.handler = handler;
    }

    public void start() {
        HeartRateSensor.addHandler(handler);
    }

    /**
     * @param stopSensor also stops the process-wide sensor listener
     */
    public void stop(boolean stopSensor) {
        HeartRateSensor.removeHandler(handler);
        if (stopSensor) {
            HeartRateSensor.stop();
        }
    }

    /**
     * Beats per minute, 0 until the sensor gave a reading.
     */
    public int getHeartRate() {
        return HeartRateSensor.getHeartRate();
    }
}

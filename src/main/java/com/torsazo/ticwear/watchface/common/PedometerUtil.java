package com.torsazo.ticwear.watchface.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * Client of the watch's fitness app, which shares today's steps, distance in metres and step goal
 * as one row of its ContentProvider.
 */
public class PedometerUtil extends ProviderRowClient {
    public static final String AUTHORITY = "com.torsazo.ticwear.fitness";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/steps");

    private volatile int steps;
    private volatile int distance;
    private volatile int stepGoal;
    private volatile boolean hasData;

    public PedometerUtil(Context context, Handler handler) {
        super(context, handler, CONTENT_URI, TicBaseWatchFaceService.MSG_UPDATE_STEPS);
    }

    @Override
    protected void read(Cursor cursor) {
        steps = getInt(cursor, "steps");
        distance = getInt(cursor, "distance");
        stepGoal = getInt(cursor, "goal");
        hasData = true;
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    /**
     * Reloads off the main thread and answers with MSG_UPDATE_STEPS.
     */
    public void requestSteps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        }, "PedometerUtil").start();
    }

    public int getSteps() {
        return steps;
    }

    /**
     * In metres.
     */
    public int getDistance() {
        return distance;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    /**
     * Whether a row was read.
     */
    public boolean hasData() {
        return hasData;
    }
}

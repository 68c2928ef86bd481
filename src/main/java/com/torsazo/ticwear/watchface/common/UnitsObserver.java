package com.torsazo.ticwear.watchface.common;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches Settings.Global "units" and tells the handler, with MSG_UPDATE_UNITS, whether the
 * units are now metric.
 */
public class UnitsObserver extends ContentObserver {
    private final Context context;
    private final Handler handler;

    public UnitsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        boolean metric = WatchTimeUtils.isMetricUnit(SettingsHelper.getUnits(context));
        handler.obtainMessage(TicBaseWatchFaceService.MSG_UPDATE_UNITS, Boolean.valueOf(metric)).sendToTarget();
    }
}

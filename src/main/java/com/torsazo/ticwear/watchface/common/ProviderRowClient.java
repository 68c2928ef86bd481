package com.torsazo.ticwear.watchface.common;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * Reads the one row that another app of the watch shares through its ContentProvider, and tells
 * the engine's handler when that row changes.
 */
abstract class ProviderRowClient {
    private final Context context;
    private final Handler handler;
    private final Uri uri;
    private final int message;
    private final ContentObserver observer;

    ProviderRowClient(Context context, Handler handler, Uri uri, int message) {
        this.context = context;
        this.handler = handler;
        this.uri = uri;
        this.message = message;
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                reload();
            }
        };
    }

    /**
     * Takes the values of the row that the cursor is on.
     */
    protected abstract void read(Cursor cursor);

    public void start() {
        context.getContentResolver().registerContentObserver(uri, false, observer);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Reads the row now, on the calling thread. Without a row the last values stay.
     */
    public void update() {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                read(cursor);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the row and sends the update message.
     */
    void reload() {
        update();
        handler.sendEmptyMessage(message);
    }

    /**
     * The column's value, or null when the row has no such column.
     */
    static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}

/*
 * Stand-in for the ContentProviders of the watch's weather app and fitness app, which are other
 * programs and can't be had here. The tests register it at WeatherUtil.AUTHORITY and
 * PedometerUtil.AUTHORITY.
 */
package com.torsazo.ticwear.watchface.hostapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the row last inserted or updated, returns it on query and notifies observers of a change.
 */
public class HostAppProvider extends ContentProvider {
    private ContentValues row;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        if (row == null) {
            return new MatrixCursor(new String[0]);
        }
        List<String> columns = new ArrayList<>(row.keySet());
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        Object[] values = new Object[columns.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = row.get(columns.get(i));
        }
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        update(uri, values, null, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (this) {
            row = new ContentValues(values);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

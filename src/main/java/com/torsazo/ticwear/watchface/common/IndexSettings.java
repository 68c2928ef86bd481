package com.torsazo.ticwear.watchface.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen zone's index, kept as the int "index" in the "settings" preferences, which the
 * watch face listens to.
 */
public class IndexSettings {
    private static final String PREFERENCES_NAME = "settings";
    private static final String KEY_INDEX = "index";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when no index was stored yet.
     */
    public static int getIndex(Context context) {
        return getPreferences(context).getInt(KEY_INDEX, 0);
    }

    public static void setIndex(Context context, int index) {
        getPreferences(context).edit().putInt(KEY_INDEX, index).apply();
    }
}

/*
 * Reads and writes the device-wide measurement units and the 12/24-hour clock format. Units come
 * from a global setting stored under the key "units"; when that value is empty or unset, the
 * current locale picks the default, imperial for US English and for Myanmar, metric otherwise.
 */
package com.torsazo.ticwear.watchface.common;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

public class SettingsHelper implements Serializable {
    public static final String UNITS = "units";

    private static final Locale myanmarLocale = new Locale("my", "MM");

    public static String getDefaultUnits(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Locales are compared whole, so language and country must both match; en_GB or es_US, for
        // example, give metric.
        return Locale.US.equals(locale) || myanmarLocale.equals(locale) ? "imperial" : "metric";
    }

    public static String getUnits(Context context) {
        String units = Settings.Global.getString(context.getContentResolver(), UNITS);
        if (!TextUtils.isEmpty(units)) {
            return units;
        }
        return getDefaultUnits(context);
    }

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    public static void setHourFormat(Context context, boolean is24HourFormat) {
        // Writes the text "24" or "12" into the system TIME_12_24 setting.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, is24HourFormat ? "24" : "12");
    }

    public static boolean setUnits(Context context, String units) {
        // Returns the success flag of the global settings write.
        return Settings.Global.putString(context.getContentResolver(), UNITS, units);
    }
}

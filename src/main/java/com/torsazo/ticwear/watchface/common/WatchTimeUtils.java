/*
 * Stateless static helpers that turn a Calendar into watch-hand rotation angles in degrees and
 * format values for display, such as padded numbers, distances, and weekday and month names. The
 * name lookups read strings and arrays through AppResourceIds from the given Context. The
 * 12/24-hour decision reads the system setting through SettingsHelper on the application instance
 * from WatchFacesApp. Callers pass a Calendar already set to the time to draw, and no method
 * changes it.
 */
package com.torsazo.ticwear.watchface.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

public class WatchTimeUtils {
    /**
     * Linear interpolation where t = 0 gives a and t = 1 gives b; for example, a = 10, b = 20, t =
     * 0.25 gives 12.5. t is not clamped, so values outside 0..1 extrapolate.
     */
    public static float lerpFraction(float a, float b, float t) {
        return ((b - a) * t) + a;
    }

    /**
     * Same as lerpFraction but with t in percent: a = 10, b = 20, t = 25 gives 12.5.
     */
    public static float lerpPercent(float a, float b, float t) {
        return ((b - a) * t) / 100.0f + a;
    }

    /**
     * Evaluates the line through (x0, y0) and (x1, y1) at x. For example, (0, 100) and (10, 200)
     * at x = 5 give slope 10 and result 150. If x0 equals x1, the division makes the slope
     * infinite or NaN.
     */
    public static float linearMap(float x0, float x1, float y0, float y1, float x) {
        float slope = (y1 - y0) / (x1 - x0);
        return (slope * x) + y0 - (slope * x0);
    }

    /**
     * Uses 30 degrees per hour of HOUR_OF_DAY, so afternoon results pass 360. For example, 15:30
     * gives (15 + 0.5) * 30 = 465 when continuous, and 450 otherwise.
     */
    public static float getHourAngle(Calendar calendar, boolean isContinuous) {
        return isContinuous ? (calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60.0f) * 360.0f / 12.0f : calendar.get(Calendar.HOUR_OF_DAY) * 360.0f / 12.0f;
    }

    public static float interpolateByWeekday(Calendar calendar, float a, float b) {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Sunday gives a, Saturday gives b,
        // and Wednesday (4) lands halfway.
        return (b - a) * (calendar.get(Calendar.DAY_OF_WEEK) - 1) / 6.0f + a;
    }

    public static float getMinuteAngle(Calendar calendar, boolean isContinuous) {
        // Six degrees per whole minute. Continuous mode delegates to the overload below, which
        // also adds the seconds.
        return !isContinuous ? calendar.get(Calendar.MINUTE) * 360.0f / 60.0f : getMinuteAngle(calendar);
    }

    public static float getMinuteAngle(Calendar calendar) {
        // Example: 20 min 30 s gives 360 * 20.5 / 60 = 123 degrees.
        return 360.0f * (calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND) / 60.0f) / 60.0f;
    }

    public static float getHourAngle(Calendar calendar) {
        return getHourAngle(calendar, true);
    }

    public static float getSecondAngle(Calendar calendar, boolean isContinuous) {
        // The fraction of the second comes from the epoch milliseconds, not from a Calendar field.
        long mills = calendar.getTimeInMillis() % 1000;
        // Continuous mode adds milliseconds, so 12.5 s gives 75 degrees.
        return isContinuous ? (mills / 1000.0f + calendar.get(Calendar.SECOND)) * 360.0f / 60.0f : calendar.get(Calendar.SECOND) * 360.0f / 60.0f;
    }

    public static float getSecondAngle(Calendar calendar) {
        // Whole seconds only, matching the non-continuous branch above; 12.5 s gives 72 degrees.
        return 360.0f * calendar.get(Calendar.SECOND) / 60.0f;
    }

    public static String padTwoDigits(int a) {
        // Any value below 10 gets a leading zero, negatives included: 7 becomes "07" and -5
        // becomes "0-5".
        if (a < 10) {
            return "0" + a;
        }
        return String.valueOf(a);
    }

    // Day 1..6 is Monday..Saturday, anything else Sunday; base defaults to the Chinese word for "week".
    public static String formatChineseWeekday(int dayOfWeek, String base) {
        String day = "\u65e5";
        switch (dayOfWeek) {
            case 1:
                day = "\u4e00";
                break;
            case 2:
                day = "\u4e8c";
                break;
            case 3:
                day = "\u4e09";
                break;
            case 4:
                day = "\u56db";
                break;
            case 5:
                day = "\u4e94";
                break;
            case 6:
                day = "\u516d";
                break;
            case 7:
                day = "\u65e5";
                break;
            default:
                break;
        }
        // Only null selects the default prefix; an empty base leaves the day character alone.
        if (base == null) {
            base = "\u661f\u671f";
        }
        return base + day;
    }

    public static String formatDistance(int distanceMeter, boolean metricUnit) {
        // Converts metres to kilometres, or to miles with the factor 0.6214, and keeps one
        // decimal: 1500 m gives "1.5" or "0.9". The default locale may use a comma as the decimal
        // separator.
        return metricUnit ? String.format(Locale.getDefault(), "%.1f", distanceMeter / 1000.0f) : String.format(Locale.getDefault(), "%.1f", distanceMeter * 0.6214d / 1000.0d);
    }

    // Day 1..6 is Monday..Saturday, anything else Sunday.
    public static String getWeekdayName(Context context, int dayOfWeek, boolean shortForm) {
        int resId;
        switch (dayOfWeek) {
            case 1:
                if (shortForm) {
                    resId = AppResourceIds.StringIds.monday_en;
                } else {
                    resId = AppResourceIds.StringIds.monday_en_lower;
                }
                return context.getResources().getString(resId);
            case 2:
                if (shortForm) {
                    resId = AppResourceIds.StringIds.thuesday_en;
                } else {
                    resId = AppResourceIds.StringIds.thuesday_en_lower;
                }
                return context.getResources().getString(resId);
            case 3:
                if (shortForm) {
                    resId = AppResourceIds.StringIds.wednesday_en;
                } else {
                    resId = AppResourceIds.StringIds.wednesday_en_lower;
                }
                return context.getResources().getString(resId);
            case 4:
                if (shortForm) {
                    resId = AppResourceIds.StringIds.thursday_en;
                } else {
                    resId = AppResourceIds.StringIds.thursday_en_lower;
                }
                return context.getResources().getString(resId);
            case 5:
                if (shortForm) {
                    resId = AppResourceIds.StringIds.friday_en;
                } else {
                    resId = AppResourceIds.StringIds.friday_en_lower;
                }
                return context.getResources().getString(resId);
            case 6:
                if (shortForm) {
                    resId = AppResourceIds.StringIds.saturday_en;
                } else {
                    resId = AppResourceIds.StringIds.saturday_en_lower;
                }
                return context.getResources().getString(resId);
            // 7, 0 and any out-of-range value all fall through to the Sunday strings.
            default:
                if (shortForm) {
                    resId = AppResourceIds.StringIds.sunday_en;
                } else {
                    resId = AppResourceIds.StringIds.sunday_en_lower;
                }
                return context.getResources().getString(resId);
        }
    }

    public static String getMonthName(Context context, Calendar calendar) {
        // Calendar.MONTH starts at 0, so it indexes month_en with no adjustment.
        return context.getResources().getStringArray(AppResourceIds.ArrayIds.month_en)[calendar.get(Calendar.MONTH)];
    }

    public static String getDistanceUnit(boolean metric, boolean upper) {
        // Non-metric always returns "Mi" whatever upper is.
        return metric ? upper ? "KM" : "Km" : "Mi";
    }

    public static boolean isTwelveHourClock() {
        return !SettingsHelper.is24HourFormat(WatchFacesApp.getInstance());
    }

    public static boolean isMetricUnit(String unit) {
        // Null or empty counts as metric; any other text counts only if it is exactly "metric", so
        // "Metric" gives false.
        return TextUtils.isEmpty(unit) || "metric".equals(unit);
    }

    public static int getDisplayHour(Calendar calendar, boolean force12Hour) {
        // The setting is read even when force12Hour is already true.
        boolean twelveHourClock = isTwelveHourClock();
        if (force12Hour || twelveHourClock) {
            // Calendar.HOUR runs from 0 to 11, and 0 is shown as 12: 00:15 gives 12 and 13:00
            // gives 1. The 24-hour branch returns 0 to 23.
            int hour = calendar.get(Calendar.HOUR);
            return hour == 0 ? 12 : hour;
        } else {
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    public static boolean isAm(Calendar calendar) {
        // AM_PM is 0 (Calendar.AM) before noon.
        return calendar.get(Calendar.AM_PM) == 0;
    }

    public static String getAmPmMarker(Calendar calendar) {
        return isAm(calendar) ? "AM" : "PM";
    }

    public static boolean isChineseLocale() {
        // Matches only the exact China locale (zh_CN); plain zh or zh_TW gives false.
        return Locale.CHINA.equals(Locale.getDefault());
    }
}

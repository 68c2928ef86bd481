/*
 * Serializable set of public fields describing one watch face: names of background, hand, shadow
 * and icon resources as strings, plus positions, sizes, colors, text alignment, rotation ranges
 * and show/hide flags for each element in interactive and ambient mode. It has no behavior besides
 * defaults. Hand and field-of-view positions default to CENTER, hand shadows sit at 0.51
 * vertically, and the constructor sets every text alignment field to centered and several ambient
 * colors to -1. Fields without an initializer keep Java defaults: 0, false or null.
 */
package com.torsazo.ticwear.watchface.common;

import android.graphics.Paint;

import java.io.Serializable;

public class WatchFaceData implements Serializable {
    public String faceName;

    public String background, ambientBackground;
    public String fov, ambientFov;
    public String hourPointer, hourPointerShadow, minutePointer, minutePointerShadow;
    public int hourPointerPriority, minutePointerPriority;
    public String ambientHourPointer, ambientMinutePointer;
    public String secondPointer, secondPointerShadow;
    public String temperaturePointer, weekPointer, batteryPointer, temperatureDegree;
    public String[] batteryIcons, ambientBatteryIcons, fonts, weatherIconDay, weatherIconNight,
            ambientWeekIcons;
    public String hourMinuteConnector, dateConnector;

    public static final String FONT_ROBOTO = "roboto";
    public static final String FONT_ROBOTO_BOLD = "roboto_bold";

    /**
     * Only batteryTextWithDegree, showDateWithDay, showDateWithMonth and showDistanceUnit start
     * true here; the rest start false, and the constructor later sets weekTextEnIsUpCase to true.
     */
    public boolean batteryTextWithDegree = true, showDateWithDay = true,
                   showDateWithMonth = true, showDateWithYear, shouldDrawSecondFirst, shouldDrawUnitAlone, pedometerCanRotate = false, showAmPmText, showAmPmTextInAmbientMode, showAmPmForce,
                   showWeekInAmbientMode, showWeekIconInAmbientMode, isNumberWatchFace, showHeartRateInAmbientMode, showPedometerInAmbientMode,
                   showDistanceUnitUpCase, showDistanceUnit = true, showDistanceText, showMonth, weekTextInChinese, weekTextEnIsUpCase,
                    showTemperatureTextInAmbientMode,showPedometerIconInAmbientMode,showDistanceInAmbientMode;

    /**
     * CENTER is declared at the bottom of the class, but as a compile-time constant it is already
     * 0.5 when these initializers run.
     */
    public float hourPositionX = CENTER, hourPositionY = CENTER;
    public float minutePositionX = CENTER, minutePositionY = CENTER;
    /**
     * Positions without an initializer start at 0. Shadow Y values of 0.51 sit just below the 0.5
     * center, and the week pointer sweeps from 0 to 309 degrees by default.
     */
    public float secondPositionX = CENTER, secondPositionY = CENTER, temperaturePositionX,
            temperaturePositionY, weekPositionX, weekPositionY, batteryPositionX,
            batteryPositionY, pedometerPositionX, pedometerPositionY, pm25IconPositionX,
            pm25IconPositionY, pm25TextSize, pm25TextPositionX, pm25TextPositionY, fovPositionX = CENTER, fovPositionY = CENTER,
            hourPointerShadowPositionX=CENTER, hourPointerShadowPositionY = 0.51f, minutePointerShadowPositionX = CENTER,
            minutePointerShadowPositionY = 0.51f, secondPointerShadowPositionX=CENTER, secondPointerShadowPositionY=0.51f,
            weekPointerStartDegree = 0.0f, weekPointerEndDegree = 309.0f;

    public float temperatureStartDegree, temperatureEndDegree,dateTextSize,dateTextPositionX,dateTextPositionY,amPmTextSize,amPmPmPositionX,amPmPmPositionY,amPmAmPositionX,amPmAmPositionY;
    public float pedometerStartDegree, pedometerEndDegree;

    public float temperatureStart, temperatureEnd;
    /**
     * The second pointer covers a full turn by default, from 0 to 360 degrees.
     */
    public int secondPointerStartDegree = 0, secondPointerEndDegree = 360;

    public long updateInterval;

    public boolean showDayOfMonth;
    public float dayOfMonthPositionX, dayOfMonthPositionY,dayOfMonthTextSize, dayOfMonthDegree , dayOfMonthRotateX, dayOfMonthRotateY ;
    public int dayofMonthTextColor , dayOfMonthPaintIndex ;

    public float weekTextPositionX, weekTextPositionY, weekTextSize, monthPositionX, monthPositionY, monthTextSize;
    public int weekTextColor, weekTextPaintIndex, monthPaintIndex, monthTextColor, temperatureTextColor,
            batteryTextTextColor, hourMinuteTextColor, dateTextColor,hourMinuteTextPaintIndex,dateTextPaintIndex,temperaturePaintIndex ,batteryTextPaintIndex;
    public float distanceTextSize, distanceTextPositionX, distanceTextPositionY;
    public int distanceTextColor,distanceTextPaintIndex;
    public float batteryTextTextSize, batteryTextPositionX, batteryTextPositionY;

    public float hourMinuteTextSize, hourMinutePositionX, hourMinutePositionY;
    public boolean showHeartRateText, showWeekText, showBatteryText, showTemperature, showWeatherIcon,showHourMinute,showDate;
    public boolean showWeatherIconInAmbientMode, showBatteryTextInAmbientMode;
    public boolean showDayOfMonthInAmbientMode, showMonthInAmbientMode;

    public float temperatureTextSize, HeartRateTextSize, heartRateTextPositionX, HeartRateTextPositionY,distanceUnitTextSize,distanceUnitPositionX,distanceUnitPositionY;
    public boolean enableHeartUtil, enableWeatherUtil, enablePedometerUtil;
    public boolean showTemperatureIconInAmbient;

    public float pedometerTextSize, pedometerTextPositionX, pedometerTextPositionY;
    public int pedometerTextColor,pedometerTextPaintIndex;

    public boolean showBatteryInAmbientMode, showDateInAmbientMode;

    public boolean showPm25InAmbientMode, showPm25Text, showPm25Icon;

    public int amPmTextColor,amPmShadowTextColor,amPmShadowAmbientTextColor ,amPmTextPaintIndex;

    public boolean showPedometerText;

    public int heartRateTextColor,heartRateTextPaintIndex;

    public int pm25TextColor,pm25TextPaintIndex;

    /**
     * By default the battery pointer can rotate through a full 0 to 360 degree range, unlike the
     * pedometer, whose pedometerCanRotate starts false.
     */
    public boolean batteryCanRotate = true;
    public float batteryStartDegree = 0.0F, batteryEndDegree = 360.0F;

    public float weatherIconPositionX, weatherIconPositionY;

    public boolean showWeekPointer;

    public boolean showAmPmShadowText,showAmPmIcon,showAmPmIconInAmbientMode;


    /**
     * None of these have initializers; the constructor assigns all of them.
     */
    public int batteryTextTextAlign, batteryTextAmbientTextColor,dayofMonthAmbientTextColor ,dayOfMonthTextAlign,
           temperatureAmbientTextColor,temperatureTextAlign,weekAmbientTextColor,
            monthTextAlign,weekTextAlign,pedometerAmbientTextColor,pedometerTextAlign,dateTextAlign,hourMinuteTextAlign,
            pm25AmbientTextColor ,pm25TextAlign ,distanceAmbientTextColor ,
            distanceTextAlign ,distanceUnitTextColor ,distanceUnitTextAlign ,heartRateTextAlign ,amPmAmbientTextColor ,amPmTextAlign;

    /**
     * Leaves faceName null.
     */
    public WatchFaceData() {
        this(null);
    }

    public WatchFaceData(String faceName) {
        this.faceName = faceName;
        // Alignment is stored as the enum ordinal, so CENTER becomes 1 (LEFT, CENTER, RIGHT), and
        // a reader must map it back through Paint.Align.values().
        batteryTextTextAlign = dayOfMonthTextAlign =
        temperatureTextAlign =
        monthTextAlign=weekTextAlign=pedometerTextAlign=dateTextAlign
        =hourMinuteTextAlign
        =pm25TextAlign =distanceTextAlign
        =distanceUnitTextAlign =heartRateTextAlign
        =amPmTextAlign= Paint.Align.CENTER.ordinal();

        // As an ARGB int, -1 is 0xFFFFFFFF, opaque white. distanceUnitTextColor also gets this
        // value, even though it is not one of the ambient colors.
        batteryTextAmbientTextColor = dayofMonthAmbientTextColor =
        temperatureAmbientTextColor = weekAmbientTextColor =
        pedometerAmbientTextColor = pm25AmbientTextColor = distanceAmbientTextColor
        = distanceUnitTextColor = amPmAmbientTextColor = -1;

        // false is already the field default; weekTextEnIsUpCase is switched on here rather than
        // in its declaration.
        weekTextInChinese=false;
        weekTextEnIsUpCase=true;
    }

    public static final float CENTER = 0.5f;
}

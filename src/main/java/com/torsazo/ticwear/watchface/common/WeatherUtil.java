package com.torsazo.ticwear.watchface.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Client of the watch's weather app, which shares its current weather as one row of its
 * ContentProvider. The columns are named as the fields of WeatherInfo.
 */
public class WeatherUtil extends ProviderRowClient {
    public static final String AUTHORITY = "com.torsazo.ticwear.weather";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/weather");

    /**
     * In the order of the base's weather icon names.
     */
    public enum WeatherType {
        SUNNY, CLOUDY, GLOOMY, RAINY, SNOWY, FOGGY, ICY, THUNDER, DUSTY, HAZY
    }

    private volatile WeatherInfo weatherInfo;

    public WeatherUtil(Context context, Handler handler) {
        super(context, handler, CONTENT_URI, TicBaseWatchFaceService.MSG_UPDATE_WEATHER);
    }

    @Override
    protected void read(Cursor cursor) {
        WeatherInfo info = new WeatherInfo();
        info.time = getString(cursor, "time");
        info.temp = getString(cursor, "temp");
        info.address = getString(cursor, "address");
        info.location = getString(cursor, "location");
        info.maxtemp = getString(cursor, "maxtemp");
        info.mintemp = getString(cursor, "mintemp");
        info.pm25 = getString(cursor, "pm25");
        info.weather = getString(cursor, "weather");
        info.sunset = getString(cursor, "sunset");
        info.sunrise = getString(cursor, "sunrise");
        info.unit = getString(cursor, "unit");
        info.weatherBg = getString(cursor, "weatherBg");
        weatherInfo = info;
    }

    /**
     * Null until a row was read.
     */
    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    /**
     * The temperature is in Fahrenheit when the weather app gave it in "imperial" units.
     */
    public boolean isFahrenheit() {
        WeatherInfo info = weatherInfo;
        return info != null && "imperial".equals(info.unit);
    }

    /**
     * The type named by WeatherInfo.weather, such as "rainy"; no info or an unknown name gives
     * the first type.
     */
    public WeatherType getWeatherType() {
        WeatherInfo info = weatherInfo;
        if (info != null && !TextUtils.isEmpty(info.weather)) {
            try {
                return WeatherType.valueOf(info.weather.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                // unknown name
            }
        }
        return WeatherType.values()[0];
    }

    /**
     * Night is from sunset until sunrise, both "HH:mm". Without either time it is day.
     */
    public static boolean isNight(Calendar calendar, WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return false;
        }
        int sunrise = parseMinutes(weatherInfo.sunrise);
        int sunset = parseMinutes(weatherInfo.sunset);
        if (sunrise < 0 || sunset < 0) {
            return false;
        }
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return now < sunrise || now >= sunset;
    }

    /**
     * Minutes of the day of an "HH:mm" time, or -1 when it is missing or not of that form.
     */
    private static int parseMinutes(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

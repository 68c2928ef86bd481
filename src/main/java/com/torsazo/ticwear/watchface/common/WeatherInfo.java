/*
 * Serializable holder for one weather reading, with every value, including temperatures and times,
 * stored as a string.
 */
package com.torsazo.ticwear.watchface.common;

import java.io.Serializable;

public class WeatherInfo implements Serializable {
    public String time;
    public String temp;
    public String address;
    public String location;
    public String maxtemp;
    public String mintemp;
    public String pm25;
    public String weather;
    public String sunset;
    public String sunrise;
    public String unit;
    public String weatherBg;

    @Override
    public String toString() {
        // Lists each field as name='value'; string concatenation prints unset fields as the text
        // null instead of throwing.
        return "WeatherInfo{" +
                "time='" + time + '\'' +
                ", temp='" + temp + '\'' +
                ", address='" + address + '\'' +
                ", location='" + location + '\'' +
                ", maxtemp='" + maxtemp + '\'' +
                ", mintemp='" + mintemp + '\'' +
                ", pm25='" + pm25 + '\'' +
                ", weather='" + weather + '\'' +
                ", sunset='" + sunset + '\'' +
                ", sunrise='" + sunrise + '\'' +
                ", unit='" + unit + '\'' +
                ", weatherBg='" + weatherBg + '\'' +
                '}';
    }
}

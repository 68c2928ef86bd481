/*
 * Plain holder for one timezone entry parsed from the zones XML asset.
 */
package com.torsazo.ticwear.watchface.businesstime;

public class TimeZoneInfo {

    public String id;
    public String name;
    public String simpleName;
    public String insteadName;
}

/*
 * Reads the timezone list from an XML asset in a background AsyncTask and hands it to a listener
 * on the main thread. Results are kept in the static zones list, which every caller shares. When
 * that list already holds entries, load calls the listener with it at once and still starts a
 * fresh parse, so the listener can be called twice. Each delivery clears the shared list and
 * refills it with the newly parsed entries before notifying.
 */
package com.torsazo.ticwear.watchface.businesstime;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TimeZoneLoader {

    public static List<TimeZoneInfo> zones = new ArrayList<TimeZoneInfo>();

    public static void load(Context context, String assetPath, OnZonesLoadedListener callback) {
        if (zones != null && zones.size() > 0) {
            callback.onZonesLoaded(zones);
        }
        new ZoneLoadTask(context, assetPath, callback).execute();
    }

    interface OnZonesLoadedListener {
        void onZonesLoaded(List<TimeZoneInfo> timeZoneInfoList);
    }

    private static class ZoneLoadTask extends AsyncTask<Void, Void, List<TimeZoneInfo>> {

        String assetPath;
        OnZonesLoadedListener callback;
        Context context;

        public ZoneLoadTask(Context context, String assetPath, OnZonesLoadedListener callback) {
            this.callback = callback;
            this.context = context;
            this.assetPath = assetPath;
        }

        protected List<TimeZoneInfo> parseZones(Void... params) {
            List<TimeZoneInfo> zoneInfo = new ArrayList<>();
            try {
                // Any IO or XML error ends parsing early, and entries read before it are still
                // returned, so a missing asset yields an empty list.
                InputStream is = context.getResources().getAssets().open(assetPath);
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(is, "utf-8");
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Only start tags named timezone produce entries; an attribute missing
                            // from a tag is left null.
                            if ("timezone".equals(xmlPullParser.getName())) {
                                TimeZoneInfo info = new TimeZoneInfo();
                                info.id = xmlPullParser.getAttributeValue(null, "id");
                                info.name = xmlPullParser.getAttributeValue(null, "name");
                                info.simpleName = xmlPullParser.getAttributeValue(null, "simple_name");
                                info.insteadName = xmlPullParser.getAttributeValue(null, "instead_name");
                                zoneInfo.add(info);
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
                is.close();
            } catch (IOException | XmlPullParserException e) {
                Log.e("TimeZoneUtil", "parse fail:" + e.toString());
            }
            return zoneInfo;
        }

        @Override
        protected List<TimeZoneInfo> doInBackground(Void... params) {
            return parseZones();
        }

        protected void deliverResult(List<TimeZoneInfo> zoneInfo) {
            super.onPostExecute(zoneInfo);
            // Clearing first stops repeated loads from piling duplicates into the shared list. A
            // listener still holding the shared list sees its contents change here.
            zones.clear();
            zones.addAll(zoneInfo);
            if (callback != null) {
                callback.onZonesLoaded(zoneInfo);
            }
        }

        @Override
        protected void onPostExecute(List<TimeZoneInfo> zoneInfo) {
            // Runs on the main thread, so listeners may update views directly.
            deliverResult(zoneInfo);
        }
    }
}

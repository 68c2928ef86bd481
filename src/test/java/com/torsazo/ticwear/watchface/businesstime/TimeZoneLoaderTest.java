/*
 * Checks how TimeZoneLoader loads zones. load parses every timezone element of an asset and hands
 * the list to the callback only once the main looper runs. It also keeps that list in the static
 * zones cache. A later load first delivers the cached list at once and then a freshly parsed one.
 * setUp clears the static cache before each test, because it outlives a single test.
 */
package com.torsazo.ticwear.watchface.businesstime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneLoaderTest {
    private static final String ASSET = "faces/businesstime/timezones.xml";

    private final List<List<TimeZoneInfo>> deliveries = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // With AsyncTask work run inline, the only thing still pending after load is the delivery
        // on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TimeZoneLoader.zones.clear();
    }

    private void load(String asset) {
        TimeZoneLoader.load(context, asset, deliveries::add);
    }

    @Test
    public void parsesEveryTimezoneElementOfTheAsset() {
        load(ASSET);
        // With the cache still empty, nothing is delivered before the looper runs.
        assertEquals(0, deliveries.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, deliveries.size());
        List<TimeZoneInfo> zones = deliveries.get(0);
        assertEquals(14, zones.size());
        TimeZoneInfo first = zones.get(0);
        assertEquals("America/New_York", first.id);
        assertEquals("纽约", first.name);
        assertEquals("NY", first.simpleName);
        assertEquals("New York", first.insteadName);
        assertEquals(zones, TimeZoneLoader.zones);
    }

    @Test
    public void cachedListIsDeliveredAtOnceThenTheFreshParse() {
        load(ASSET);
        shadowOf(Looper.getMainLooper()).idle();
        deliveries.clear();

        load(ASSET);
        assertEquals(1, deliveries.size());
        // The immediate delivery is the cache object itself. The later one is a new list holding
        // the same 14 zones.
        assertSame(TimeZoneLoader.zones, deliveries.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, deliveries.size());
        assertNotSame(TimeZoneLoader.zones, deliveries.get(1));
        assertEquals(14, deliveries.get(1).size());
    }

    @Test
    public void missingAssetDeliversNoZonesAndEmptiesTheCache() {
        load(ASSET);
        shadowOf(Looper.getMainLooper()).idle();

        // A missing asset gives an empty list rather than an error, and the cache is emptied along
        // with it.
        load("faces/businesstime/missing.xml");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deliveries.get(deliveries.size() - 1).isEmpty());
        assertTrue(TimeZoneLoader.zones.isEmpty());
    }
}

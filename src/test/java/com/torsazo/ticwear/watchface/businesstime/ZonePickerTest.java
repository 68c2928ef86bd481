/*
 * Tests the zone picker from both ends. Choosing a row stores that zone's index, closes the screen
 * and moves a face that is already running. A stored index opens the list scrolled to it.
 * ZoneListAdapter puts a header at position 0, gives only the last city row a bottom margin, and
 * chooses the city text by locale. The default locale is process-wide, so tearDown restores it
 * after the locale test changes it.
 */
package com.torsazo.ticwear.watchface.businesstime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torsazo.ticwear.watchface.common.FaceHost;
import com.torsazo.ticwear.watchface.common.IndexSettings;
import com.torsazo.ticwear.watchface.common.TicBaseWatchFaceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ZonePickerTest {
    private final Locale defaultLocale = Locale.getDefault();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void pickingAZoneStoresItsIndexClosesAndMovesTheRunningFace() throws Exception {
        TicBaseWatchFaceService.Engine engine =
                (TicBaseWatchFaceService.Engine) Robolectric.setupService(BusinessWatchFace.class).onCreateEngine();
        FaceHost host = new FaceHost(400);
        host.start(engine);
        // With no index stored, the face starts on index 0, New York, whose short name is the
        // first text drawn.
        assertEquals("NY", host.texts.get(0));

        BusinessConfigActivity activity = Robolectric.setupActivity(BusinessConfigActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // Position 0 is the header, so adapter position 3 is the third zone, index 2.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertEquals(2, IndexSettings.getIndex(context));
        assertTrue(activity.isFinishing());
        // The running face follows the stored index without a restart, and one settle is enough
        // for it to draw Tokyo.
        FaceHost.settle(engine, Duration.ZERO);
        assertEquals("TYO", host.texts.get(0));
    }

    @Test
    public void storedIndexOpensTheListScrolledToIt() {
        // Index 13 is the last of the 14 zones, at adapter position 14. Finding position 13 laid
        // out and the header at 0 gone shows that the list opened near the end.
        IndexSettings.setIndex(context, 13);
        BusinessConfigActivity activity = Robolectric.setupActivity(BusinessConfigActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        assertTrue(list.findViewHolderForAdapterPosition(13) != null);
        assertEquals(null, list.findViewHolderForAdapterPosition(0));
    }

    private static TimeZoneInfo zone(String id, String name, String simpleName, String insteadName) {
        TimeZoneInfo zone = new TimeZoneInfo();
        zone.id = id;
        zone.name = name;
        zone.simpleName = simpleName;
        zone.insteadName = insteadName;
        return zone;
    }

    /**
     * Runs the adapter's own inflate and bind steps against a throwaway parent, so a row can be
     * checked without a RecyclerView layout pass.
     */
    private ZoneListAdapter.CityViewHolder bind(ZoneListAdapter adapter, int position) {
        ViewGroup parent = new FrameLayout(context);
        ZoneListAdapter.CityViewHolder holder = adapter.inflateViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindCityViewHolder(holder, position);
        return holder;
    }

    @Test
    public void headerTakesRowZeroAndOnlyTheLastRowGetsTheBottomMargin() {
        ZoneListAdapter adapter = new ZoneListAdapter(context);
        adapter.setZones(Arrays.asList(zone("Europe/London", "伦敦", "LON", "London"),
                zone("Asia/Tokyo", "东京", "TYO", "Tokyo"), zone("Asia/Dubai", "迪拜", "DXB", "Dubai")));
        // Three zones plus the header make four items. View type 0 is the header and 1 is a city
        // row.
        assertEquals(4, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));

        // Position 1 is the first zone, London. Under the default test locale the city text is its
        // insteadName.
        ZoneListAdapter.CityViewHolder first = bind(adapter, 1);
        assertEquals("London", first.cityName.getText().toString());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) first.itemView.getLayoutParams()).bottomMargin);
        ZoneListAdapter.CityViewHolder last = bind(adapter, 3);
        assertEquals("DXB", last.citySimpleName.getText().toString());
        // Only the last row gets config_icon_bottom_margin, truncated to int as the adapter's
        // pixel value is compared.
        assertEquals((int) context.getResources().getDimension(R.dimen.config_icon_bottom_margin),
                ((ViewGroup.MarginLayoutParams) last.itemView.getLayoutParams()).bottomMargin);
    }

    @Test
    public void zhCnShowsTheChineseNameElseTheDisplayNameOrTheId() {
        TimeZoneInfo tokyo = zone("Asia/Tokyo", "东京", "TYO", "Tokyo");
        // The empty insteadName is the case where the city text falls back to the zone ID outside
        // Chinese.
        TimeZoneInfo unnamed = zone("Europe/Paris", "巴黎", "PAR", "");

        // Each locale gets its own adapter, built after Locale.setDefault, so the checks hold
        // whether the locale is read when the adapter is built or when a row is bound.
        Locale.setDefault(Locale.CHINA);
        ZoneListAdapter chinese = new ZoneListAdapter(context);
        chinese.setZones(Arrays.asList(tokyo, unnamed));
        assertEquals("东京", bind(chinese, 1).cityName.getText().toString());

        Locale.setDefault(Locale.US);
        ZoneListAdapter english = new ZoneListAdapter(context);
        english.setZones(Arrays.asList(tokyo, unnamed));
        assertEquals("Tokyo", bind(english, 1).cityName.getText().toString());
        assertEquals("Europe/Paris", bind(english, 2).cityName.getText().toString());
    }
}

/*
 * Lets the user pick the zone for the second dial. A list of zones is shown, and tapping a row
 * stores that row's zone index through IndexSettings and closes the screen. onCreate wires up the
 * list and adapter first, then starts the asynchronous zone load; the load's callback fills the
 * adapter and scrolls again to the stored index.
 */
package com.torsazo.ticwear.watchface.businesstime;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torsazo.ticwear.watchface.common.IndexSettings;

import java.io.File;
import java.util.List;

public class BusinessConfigActivity extends Activity implements TimeZoneLoader.OnZonesLoadedListener {

    private ZoneListAdapter zoneAdapter;
    private RecyclerView recyclerView;

    @Override
    public void onZonesLoaded(List<TimeZoneInfo> timeZoneInfoList) {
        zoneAdapter.setZones(timeZoneInfoList);
        recyclerView.scrollToPosition(IndexSettings.getIndex(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config);

        recyclerView = findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(Color.BLACK);

        zoneAdapter = new ZoneListAdapter(this);
        zoneAdapter.setOnZoneClickListener(new ZoneListAdapter.OnZoneClickListener() {
            @Override
            public void onZoneClick(int position) {
                // position is already the zone's index in the loaded list, because the adapter
                // subtracts its header row before calling back.
                IndexSettings.setIndex(BusinessConfigActivity.this, position);
                finish();
            }
        });

        recyclerView.setAdapter(zoneAdapter);
        // This first scroll can happen while the list still holds only the header; onZonesLoaded
        // repeats it once the rows exist.
        recyclerView.scrollToPosition(IndexSettings.getIndex(this));

        TimeZoneLoader.load(this, "faces" + File.separator + "businesstime/timezones.xml", this);

    }
}

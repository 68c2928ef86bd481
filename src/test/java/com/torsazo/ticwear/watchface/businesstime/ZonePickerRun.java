/*
 * Opens BusinessConfigActivity under Robolectric and prints each laid-out list row: row 0 is the
 * header, the rest show a city name and a short name. It then saves the screen as picker.png. With
 * -Drow it also clicks that row and prints the stored index and whether the screen closed. The
 * locale and the index are set before the activity is created, because the list is built from them
 * when it opens.
 */
package com.torsazo.ticwear.watchface.businesstime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.ticwear.watchface.common.FaceHost;
import com.torsazo.ticwear.watchface.common.IndexSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Locale;

/**
 * Run example, skipped by plain "mvn test": opens the zone picker as the watch does, writes the
 * screen to target/run/picker.png and clicks a row. Inputs, all optional:
 * -Dindex=N (stored before the screen opens), -Drow=N (row to click; row 1 is the first zone),
 * -Dlocale=zh_CN.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZonePickerRun {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (System.getProperty("locale") != null) {
            // Locale.forLanguageTag expects a hyphen, so zh_CN is turned into zh-CN first. The
            // underscore form is not a valid tag.
            Locale.setDefault(Locale.forLanguageTag(System.getProperty("locale").replace('_', '-')));
        }
        if (System.getProperty("index") != null) {
            IndexSettings.setIndex(context, Integer.getInteger("index"));
        }

        BusinessConfigActivity activity = Robolectric.setupActivity(BusinessConfigActivity.class);
        // Idling lets the zone list arrive and the RecyclerView lay out, so the children read
        // below exist.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // Only rows that are laid out are children, so a long list prints just its visible part.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            ZoneListAdapter.CityViewHolder holder = (ZoneListAdapter.CityViewHolder) list.getChildViewHolder(row);
            System.out.println("row " + position + ": " + (position == 0 ? "header"
                    : holder.cityName.getText() + " / " + holder.citySimpleName.getText()));
        }

        FaceHost.writePng(activity.getWindow().getDecorView(), "picker");

        if (System.getProperty("row") != null) {
            int row = Integer.getInteger("row");
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
            // list scrolls to it and idles first.
            list.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            // The header shifts every zone down one row, so -Drow=3 stores index 2, as
            // ZonePickerTest checks.
            System.out.println("clicked row " + row + ": stored index " + IndexSettings.getIndex(context)
                    + ", screen closed " + activity.isFinishing());
        }
    }
}

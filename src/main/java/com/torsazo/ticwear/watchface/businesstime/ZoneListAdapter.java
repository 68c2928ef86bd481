/*
 * Feeds a RecyclerView with a header row followed by one row per timezone, and reports taps as
 * zone indexes. Adapter position 0 is the header (view type 0, header layout), and each position p
 * of 1 or more shows zones.get(p - 1) with the item layout. setZones copies the given list into
 * the adapter's own list, so later changes to the caller's list do not show until setZones is
 * called again.
 */
package com.torsazo.ticwear.watchface.businesstime;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.ticwear.watchface.common.WatchTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ZoneListAdapter extends RecyclerView.Adapter {
    private OnZoneClickListener listener;
    private List<TimeZoneInfo> zones = new ArrayList<>();
    private final LayoutInflater inflater;
    private boolean useChineseNames;
    private final int topMargin;
    private final int bottomMargin;

    public ZoneListAdapter(Context context) {
        topMargin = (int) context.getResources().getDimension(R.dimen.config_icon_top_margin);
        bottomMargin = (int) context.getResources().getDimension(R.dimen.config_icon_bottom_margin);
        inflater = LayoutInflater.from(context);
        // Set once at construction, so a locale change while the adapter exists is not picked up.
        useChineseNames = WatchTimeUtils.isChineseLocale();
    }

    @Override
    public int getItemCount() {
        // one extra row for the header
        return zones.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is a CityViewHolder, because inflateViewHolder builds that type for both
        // view types; the header's holder is left unbound.
        bindCityViewHolder((CityViewHolder) holder, position);
    }

    public void bindCityViewHolder(final CityViewHolder holder, int position) {
        final boolean isCity = getItemViewType(position) == 1;
        if (isCity) {
            TimeZoneInfo zone = zones.get(position - 1);
            // Display name: the Chinese name under a Chinese locale, otherwise instead_name when
            // it is non-empty, falling back to the zone id.
            String name = TextUtils.isEmpty(zone.insteadName) ? zone.id : zone.insteadName;
            holder.cityName.setText(useChineseNames ? zone.name : name);
            holder.citySimpleName.setText(zone.simpleName);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time rather than captured at bind,
                        // so the index stays right after rows shift. Subtracting one skips the
                        // header, e.g. adapter position 3 reports zone index 2.
                        listener.onZoneClick(holder.getAdapterPosition() - 1);
                    }
                }
            });

            // The last zone row sits at position zones.size() (with 5 zones, position 5) and gets
            // the bottom margin. Other rows get fresh params, so a recycled holder drops a margin
            // it carried from an earlier last-row bind.
            if (position == zones.size()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                params.bottomMargin = bottomMargin;
                holder.itemView.setLayoutParams(params);
            } else {
                holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        }
    }

    public void setOnZoneClickListener(OnZoneClickListener listener) {
        this.listener = listener;
    }

    public void setZones(List<TimeZoneInfo> zones) {
        this.zones.clear();
        this.zones.addAll(zones);
        notifyDataSetChanged();
    }

    public interface OnZoneClickListener {
        void onZoneClick(int position);
    }

    public CityViewHolder inflateViewHolder(ViewGroup parent, int type) {
        int layout = type == 0 ? R.layout.header_time : R.layout.item;
        return new CityViewHolder(inflater.inflate(layout, parent, false));
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;
        TextView citySimpleName;


        private CityViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.city_name);
            citySimpleName = itemView.findViewById(R.id.city_simple);
        }
    }
}

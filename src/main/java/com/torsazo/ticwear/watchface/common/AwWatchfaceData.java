/*
 * Extends the shared watch-face description with complication settings: default border width,
 * highlight and ambient colors, the complication IDs, and a style map keyed by complication ID
 * with untyped values.
 */
package com.torsazo.ticwear.watchface.common;

import android.util.SparseArray;

public class AwWatchfaceData extends WatchFaceData {
    public static final int DEFAULT_COMPLICATION_BORDER_WIDTH = 2;
    public static final int DEFAULT_HIGHLIGHT_COLOR = 0x88000000;
    public static final int DEFAULT_AMB_RANGE = 0xff292929;

    public static final int DEFAULT_WIDTH = 0;

    public int[] complicationIds;
    public SparseArray<Object> mComplicationStyles = new SparseArray<>();

    public AwWatchfaceData(String name) {
        super(name);
    }
}

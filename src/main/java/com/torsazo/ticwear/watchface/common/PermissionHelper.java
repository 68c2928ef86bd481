/*
 * Forwards runtime-permission checks and requests to the Context and Activity methods of the same
 * names, and returns what they return. HeartRateSensor checks BODY_SENSORS through
 * checkSelfPermission before it registers its listener.
 */
package com.torsazo.ticwear.watchface.common;

import android.app.Activity;
import android.content.Context;

/**
 * Runtime permission calls (API 23).
 */
public class PermissionHelper {

    /**
     * Has the same parameters as Activity.onRequestPermissionsResult, where grantResults lines up
     * with permissions by index.
     */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}

package com.torsazo.ticwear.watchface.common;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the running hardware by comparing the exact Build.MODEL string.
 */
public class DeviceModel {
    private static Map<String, String> modelCodes = new HashMap<>();

    static {
        modelCodes.put("Ticwatch2_NFC", "WE11108");
        modelCodes.put("Ticwatch_S", "WE11078");
        modelCodes.put("Ticwatch_E", "WE11098");
    }

    public static boolean isTicwatchDevice() {
        return isTicwatchModel(getDeviceModel());
    }

    public static boolean isTicwatchModel(String deviceModel) {
        // Matching is exact and case-sensitive. Only "Ticwatch" and "Ticwatch_G" return true, and
        // a null model gives false.
        return "Ticwatch".equals(deviceModel) || "Ticwatch_G".equals(deviceModel);
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }
}

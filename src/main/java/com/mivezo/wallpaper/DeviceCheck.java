/*
 * Decides from the build's manufacturer and model strings whether the app should treat the
 * wallpaper as unchangeable on this device.
 */
package com.mivezo.wallpaper;

import android.os.Build;

/**
 * Tells from the device whether apps may change its wallpaper.
 */
final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * The first Kindle Fire keeps the wallpaper to its own launcher, so no app can change it.
     */
    static boolean isWallpaperDisabled() {
        // The manufacturer match ignores case, the model prefix match does not, and a null model
        // gives false.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.MODEL != null && Build.MODEL.startsWith("Kindle Fire");
    }
}

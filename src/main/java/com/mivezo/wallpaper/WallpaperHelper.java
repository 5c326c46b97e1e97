/*
 * Three static helpers gate how a wallpaper is set by API level. prefersChooser and hasFallback
 * both answer true only below API 5, and showFallback starts the system's set-wallpaper screen.
 */
package com.mivezo.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/**
 * Decides how a photo becomes the wallpaper where WallpaperManager (API 5) is missing: there only
 * another app can set it, so the "set as" chooser is preferred, and where no app takes the photo
 * the system's wallpaper dialog is offered instead of setting it directly.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    static boolean prefersChooser() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    static boolean hasFallback() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    static void showFallback(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            // When no app answers ACTION_SET_WALLPAPER, the user sees a failure message instead of
            // the screen crashing.
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }
}

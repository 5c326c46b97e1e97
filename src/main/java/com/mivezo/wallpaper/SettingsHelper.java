/*
 * Builds the settings file name from the package name and reads the source_id integer from it,
 * with -1 as the fallback.
 */
package com.mivezo.wallpaper;

import android.content.Context;

/**
 * Reads the app's stored settings.
 */
final class SettingsHelper {
    private SettingsHelper() {
    }

    /**
     * The source id kept in the app's default settings, or -1 where none was stored.
     */
    static int getSourceId(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getInt("source_id", -1);
    }
}

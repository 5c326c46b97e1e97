/*
 * Gives every screen one static call for starting another screen, passing the intent straight to
 * Activity.startActivity.
 */
package com.mivezo.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that a screen opens.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

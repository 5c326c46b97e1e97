// Stand-in for the ad service, which is not rebuilt here: it fills the screen's ad slot with a
// plain label naming the kind of ad that would show there.
package com.mivezo.wallpaper;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout slot, AdSettings.AdType type) {
        if (slot == null) {
            return;
        }
        TextView label = new TextView(activity);
        label.setText("Ad: " + type.name().toLowerCase());
        label.setGravity(Gravity.CENTER);
        slot.removeAllViews();
        slot.addView(label);
    }
}

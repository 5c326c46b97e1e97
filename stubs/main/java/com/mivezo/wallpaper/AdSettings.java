// Stand-in for the ad service's settings, which are not rebuilt here: the kinds of ad slot.
package com.mivezo.wallpaper;

public final class AdSettings {
    private AdSettings() {
    }

    public enum AdType {
        CONTENT
    }
}

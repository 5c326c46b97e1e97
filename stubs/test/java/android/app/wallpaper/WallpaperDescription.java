// Stand-in for a platform class that android-all 15 lacks and Robolectric 4.18.1's WallpaperManager
// names: empty, on the test class path only.
package android.app.wallpaper;

public final class WallpaperDescription {
}

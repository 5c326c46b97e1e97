/*
 * A lazily created, process-wide singleton wraps an LruCache that measures its entries in bitmap
 * bytes, so the least recently used photos are dropped once the byte budget is exceeded. Callers
 * pass loadDrawable a ready ImageLoadTask. On a miss that task decodes the asset and stores it
 * through put, so a later call for the same path is a hit.
 */
package com.mivezo.wallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded photos, keyed by asset path, sized to an eighth of the memory the
 * system gives the app.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is in megabytes; for example, 64 gives 64 * 1024 * 1024 / 8 = 8,388,608
        // bytes.
        int maxBytes = activityManager.getMemoryClass() * 1024 * 1024 / 8;
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                // Each entry counts as its bitmap's byte size, so the limit above is in bytes
                // rather than entries.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /**
     * Synchronized because ImageLoadTask calls this from its background thread while screens call
     * it on the main thread; the first caller's context sizes the cache.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset at once, or starts the task that loads it and
     * returns null.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}

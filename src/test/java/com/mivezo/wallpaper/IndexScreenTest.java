/*
 * Tests the index screens and the image cache with AsyncTask work collected in a list instead of
 * run, so each test decides when background decoding happens. Before each test the cache singleton
 * is reset through reflection, so no bitmaps from an earlier test produce hits. The tests check
 * that thumbnails end up as the decoded assets, that a tap opens the detail screen at the tapped
 * position, and that the cache loads only on misses and only into views still tagged for the path.
 */
package com.mivezo.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {
    /**
     * Runnables that the paused AsyncTask shadow hands to its executor, kept here until
     * runBackgroundWork runs them.
     */
    private final List<Runnable> backgroundWork = new ArrayList<>();

    @Before
    public void emptyCacheAndHoldBackgroundWork() {
        // The singleton is static, so without this reset its entries would carry over from one
        // test to the next.
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
    }

    private void runBackgroundWork() {
        while (!backgroundWork.isEmpty()) {
            // Runs the work in order; each onPostExecute is posted to the main looper, so the idle
            // afterwards delivers it.
            backgroundWork.remove(0).run();
        }
        Screens.idle();
    }

    @Test
    public void gridShowsEachIndexEntryAsItsDecodedThumbnail() throws Exception {
        String[] folders = {"Photogallery_1606011854_191e6503ae/gallery_0/", "Photogallery_1606012796_a259645e82/gallery_1/"};
        int[] indexArrays = {R.array.Photogallery_1606011854_191e6503ae_photo_index_files,
                R.array.Photogallery_1606012796_a259645e82_photo_index_files};
        for (int g = 0; g < 2; g++) {
            Activity screen = Screens.start(Screens.INDEX[g], 0).get();
            // Decodes every queued thumbnail and delivers the results before the grid is
            // inspected.
            runBackgroundWork();
            String[] thumbnails = screen.getResources().getStringArray(indexArrays[g]);
            RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler);
            // Every index entry must be laid out as a child, so every thumbnail is compared, not
            // only the first.
            assertEquals(thumbnails.length, grid.getChildCount());
            for (int i = 0; i < thumbnails.length; i++) {
                ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
                Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
                Bitmap asset = BitmapFactory.decodeStream(screen.getAssets().open(folders[g] + thumbnails[i]));
                assertTrue(asset.sameAs(shown));
                // A null tag shows the view was served by its own load.
                assertNull(thumbnail.getTag());
            }
        }
    }

    @Test
    public void tapOpensTheGallerysDetailScreenAtTheTappedPhoto() {
        for (int g = 0; g < 2; g++) {
            Activity screen = Screens.start(Screens.INDEX[g], 0).get();
            ((RecyclerView) screen.findViewById(R.id.recycler)).getChildAt(2).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(Screens.DETAIL[g].getName(), opened.getComponent().getClassName());
            assertEquals(2, opened.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void cacheAnswersHitsAtOnceAndLoadsMissesOnlyIntoViewsStillAskingForThem() {
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        // The path the first gallery's screens build for photo 1.
        String path = Screens.photo(Screens.INDEX[0], 1);
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(path);

        assertNull(cache.loadDrawable(path, new ImageLoadTask(recycled, path)));
        assertEquals("a miss starts its task", 1, backgroundWork.size());
        // Retagging before the work runs makes the view look recycled for another photo.
        recycled.setTag("another photo");
        runBackgroundWork();
        // The decode still lands in the cache, as the hit that follows shows.
        assertNull("a late result stays off a view re-tagged for another path", recycled.getDrawable());

        BitmapDrawable hit = cache.loadDrawable(path, new ImageLoadTask(recycled, path));
        // The hit is the drawable decoded during the miss above, checked by its bitmap width of
        // 360.
        assertEquals(360, hit.getBitmap().getWidth());
        assertTrue("a hit starts nothing", backgroundWork.isEmpty());
        // Repeated hits return the very same drawable instance.
        assertSame(hit, cache.loadDrawable(path, new ImageLoadTask(recycled, path)));
    }
}

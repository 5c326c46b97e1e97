/*
 * Launches every activity that the manifest lists as a MAIN/LAUNCHER entry, as Android's launcher
 * would, after making async tasks run inline so photos decode before anything is drawn. For each
 * activity it calls Screens.idle, reads the recycler grid, and prints the title, item count and
 * column count. It then renders the decor view to a PNG and checks that the grid holds laid-out
 * children. The class names it collects must cover exactly the two gallery screens.
 */
package com.mivezo.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android's launcher would: every MAIN/LAUNCHER entry of the manifest, found
 * through PackageManager. Prints each screen's title and what it shows, and writes a picture of it
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherEntriesOpenBothGalleryIndexScreens() throws Exception {
        // Photos decode as soon as they are asked for, so each picture shows them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setPackage limits the query to this app, so launcher entries of other packages never
        // enter the loop.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> started = new ArrayList<>();
        // Results are not assumed to come in any order, since the checks below use contains rather
        // than positions.
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // Copies main and makes it explicit, so the activity gets the same action and category
            // a launcher would send.
            Intent launch = new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            // asSubclass throws ClassCastException if a manifest entry is not an Activity; setup()
            // takes it through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            Screens.idle();
            // Assumes every launcher screen has a RecyclerView with id recycler; without one, grid
            // is null and the print below throws.
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
            View screen = activity.getWindow().getDecorView();
            System.out.println(activity.getClass().getSimpleName() + ": \"" + activity.getTitle() + "\", "
                    + grid.getAdapter().getItemCount() + " photos in a grid of "
                    + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns, picture in target/screens/");
            writePicture(screen, activity.getClass().getSimpleName());
            // Children exist only after the layout manager has laid items out, which is more than
            // the adapter merely holding data.
            assertTrue(grid.getChildCount() > 0);
            started.add(activity.getClass().getName());
        }
        // Exactly two: a third launcher entry or a duplicate fails here.
        assertEquals(2, started.size());
        assertTrue(started.contains(Photogallery_1606011854_191e6503ae.class.getName()));
        assertTrue(started.contains(Photogallery_1606012796_a259645e82.class.getName()));
    }

    /**
     * The bitmap takes the view's laid-out size, so a zero width or height makes createBitmap
     * throw; an existing picture of the same name is overwritten.
     */
    private static void writePicture(View screen, String name) throws Exception {
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

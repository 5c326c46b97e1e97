/*
 * Shared test helpers: the class lists of the two index and two detail screens, asset path
 * building, stream reading, and ways to start screens and reach their pages and menus. Every
 * helper that changes UI state ends by idling the main looper, so assertions see posted work
 * finished. longPress and setAsWallpaper combine page lookup with building the context menu, the
 * way a user reaches those actions.
 */
package com.mivezo.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** What the tests share: the four screens, their photos, and the ways a person reaches them. */
final class Screens {
    static final Class<?>[] INDEX = {Photogallery_1606011854_191e6503ae.class, Photogallery_1606012796_a259645e82.class};
    static final Class<?>[] DETAIL = {Photogallery_1606011854_191e6503ae_Content.class, Photogallery_1606012796_a259645e82_Content.class};
    /**
     * Index screens first, then detail screens, each in the same gallery order as INDEX and
     * DETAIL.
     */
    static final Class<?>[] ALL = {INDEX[0], INDEX[1], DETAIL[0], DETAIL[1]};

    private Screens() {
    }

    static boolean isDetail(Class<?> screen) {
        // Detail screens are recognised by the _Content suffix on their class names.
        return screen.getSimpleName().endsWith("_Content");
    }

    /** The asset path of a gallery's photo, as the screens of that gallery build it. */
    static String photo(Class<?> screen, int position) {
        String gallery = screen.getSimpleName().replace("_Content", "");
        // The first gallery keeps its photos under gallery_0 and the second under gallery_1; for
        // example, INDEX[0] at position 1 gives
        // Photogallery_1606011854_191e6503ae/gallery_0/photo_1.jpg.
        String folder = gallery.equals(INDEX[0].getSimpleName()) ? "/gallery_0/" : "/gallery_1/";
        return gallery + folder + "photo_" + position + ".jpg";
    }

    static byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1, writing only the n bytes each read
        // filled.
        for (int n; (n = input.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        // Closes the stream it was given, so callers pass one they no longer need.
        input.close();
        return bytes.toByteArray();
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /** Starts a screen; a detail screen at the given photo, as a tap on the index does. */
    static ActivityController<? extends Activity> start(Class<?> screen, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (isDetail(screen)) {
            // Only detail screens get the index_position extra; index screens start with none.
            intent.putExtra("index_position", position);
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail screen's page fragment at a position, as the screen itself looks it up. */
    static Fragment page(Activity detail, int position) {
        PhotoViewPager pager = (PhotoViewPager) detail.findViewById(R.id.pager);
        // instantiateItem returns the fragment the adapter already keeps for a live position, so
        // tests look at the same page the pager shows.
        return (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
    }

    /** Long-presses a photo: a grid entry on an index screen, the shown page on a detail screen. */
    static MenuItem longPress(Activity screen, int position, int group) {
        View photo = isDetail(screen.getClass())
                ? page(screen, position).getView()
                : ((RecyclerView) screen.findViewById(R.id.recycler)).getChildAt(position);
        // A fresh menu filled by the view's context-menu callbacks, which the screen registered on
        // it.
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        photo.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // The first item of the requested group is returned; the tests use group 1 to set a
            // wallpaper and group 3 to share.
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item of group " + group);
    }

    /**
     * Asks for a photo as wallpaper from its long-press menu, or from a detail screen's options
     * menu when the screen has one and the long press is not asked for.
     */
    static void setAsWallpaper(Activity screen, int position, boolean longPress) {
        if (isDetail(screen.getClass())) {
            ((PhotoViewPager) screen.findViewById(R.id.pager)).setCurrentItem(position, false);
            idle();
        }
        // Index screens, and detail screens when longPress is set, go through the long-press menu
        // instead.
        if (isDetail(screen.getClass()) && !longPress) {
            shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        } else {
            screen.onContextItemSelected(longPress(screen, position, 1));
        }
        idle();
    }
}

/*
 * Tests both ways the screens share a photo, as an ACTION_SEND intent wrapped in a chooser. Index
 * screens send a content URI that FileAssetProvider serves straight from the assets, while detail
 * screens send a URI on another authority for a written copy, with read permission granted. Each
 * test reads the shared stream back through the ContentResolver and compares its bytes with the
 * asset. A last test makes the files directory unwritable and expects no activity to start.
 */
package com.mivezo.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** The ACTION_SEND intent inside the share chooser the screen started. */
    private static Intent shared(Activity screen) {
        // Takes the next started activity, so each call consumes one share from the recorded
        // queue.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void indexScreensShareTheAssetThroughTheAssetProvider() throws Exception {
        for (Class<?> screen : Screens.INDEX) {
            Activity activity = Screens.start(screen, 0).get();
            // Group 3 of the long-press menu is share, and position 1 is the second grid entry.
            activity.onContextItemSelected(Screens.longPress(activity, 1, 3));
            Uri stream = shared(activity).getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI is the provider's authority followed by the asset path unchanged.
            assertEquals("content://com.mivezo.wallpaper.provider.FileAssetProvider/" + Screens.photo(screen, 1), stream.toString());
            // The type comes from the provider's guess on the .jpg name.
            assertEquals("image/jpeg", resolver.getType(stream));
            assertArrayEquals(Screens.asset(Screens.photo(screen, 1)), Screens.read(resolver.openInputStream(stream)));
        }
        try {
            // An asset path that exists nowhere must surface as FileNotFoundException from the
            // provider.
            resolver.openInputStream(Uri.parse("content://com.mivezo.wallpaper.provider.FileAssetProvider/none/photo_9.jpg"));
            fail("a missing asset was served");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void detailScreensShareACopyThroughTheFileProviderWithReadAccess() throws Exception {
        for (Class<?> screen : Screens.DETAIL) {
            Activity activity = Screens.start(screen, 2).get();
            shadowOf(activity).clickMenuItem(R.id.share);
            Intent send = shared(activity);
            // The receiving app needs this grant to open the copy the intent points at.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // An authority other than the asset provider's shows that the copy path was taken.
            assertEquals("com.mivezo.wallpaper.provider", stream.getAuthority());
            assertArrayEquals(Screens.asset(Screens.photo(screen, 2)), Screens.read(resolver.openInputStream(stream)));

            // Sharing from the long-press menu on a detail screen must deliver the same bytes.
            activity.onContextItemSelected(Screens.longPress(activity, 2, 3));
            Uri longPressed = shared(activity).getParcelableExtra(Intent.EXTRA_STREAM);
            assertArrayEquals(Screens.asset(Screens.photo(screen, 2)), Screens.read(resolver.openInputStream(longPressed)));
        }
    }

    @Test
    public void detailScreensStartNothingWhenTheCopyCannotBeWritten() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Replacing the files directory with a plain file makes any copy written beneath it fail.
        assertTrue(files.delete() && files.createNewFile());
        for (Class<?> screen : Screens.DETAIL) {
            Activity activity = Screens.start(screen, 1).get();
            shadowOf(activity).clickMenuItem(R.id.share);
            // A failed copy must start neither the chooser nor anything else.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}

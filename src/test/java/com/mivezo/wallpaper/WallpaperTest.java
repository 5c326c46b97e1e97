/*
 * Drives the set-as-wallpaper path of every screen in Screens.ALL under Robolectric, covering the
 * storage permission and its outcomes. With the permission granted, the chosen photo's asset bytes
 * are copied into a folder under the public Pictures directory, recorded as a MediaStore insert,
 * and offered through an ACTION_ATTACH_DATA chooser. Without it, the screen asks for the
 * permission with request code 2, or first shows a rationale dialog. The last test makes
 * unresolved intents fail, so the wallpaper is set directly and exactly one toast follows. Each
 * test deletes the copies it makes, so the next screen finds the folder free.
 */
package com.mivezo.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Only builds the path and creates nothing; the folder name must be the one the app writes to,
     * because tests read and delete files there.
     */
    private static File copy(String name) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Mivezo and Kamen Rider - Wallpaper 4K-HD");
        return new File(folder, name);
    }

    /** Checks the "set as" chooser the screen started: the copy's media Uri, as an image. */
    private void assertChooserOffersCopy(Activity screen, File copy) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each chooser can
        // be checked only once.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real request in EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data must be a row Uri (images base, "/", id), not a file Uri.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Only the newest insert is compared, so it matches the latest copy even though inserts
        // from earlier screens stay recorded.
        assertEquals(copy.getAbsolutePath(), resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1)
                .getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void grantedPermissionCopiesThePhotoUnderTheNextFreeNameAndOffersIt() throws Exception {
        // Granting up front skips the request path entirely.
        shadowOf(app).grantPermissions(STORAGE);
        for (Class<?> screen : Screens.ALL) {
            Activity activity = Screens.start(screen, 0).get();
            Screens.setAsWallpaper(activity, 1, false);
            // The first copy takes the plain name wallpaper.jpg, and its bytes must equal photo
            // 1's asset exactly.
            assertArrayEquals(Screens.asset(Screens.photo(screen, 1)), Screens.read(new FileInputStream(copy("wallpaper.jpg"))));
            assertChooserOffersCopy(activity, copy("wallpaper.jpg"));

            // wallpaper.jpg still exists, so the second copy moves on to the next free name,
            // wallpaper1.jpg.
            Screens.setAsWallpaper(activity, 2, true);
            assertArrayEquals(Screens.asset(Screens.photo(screen, 2)), Screens.read(new FileInputStream(copy("wallpaper1.jpg"))));
            assertChooserOffersCopy(activity, copy("wallpaper1.jpg"));
            // Removing both copies lets the next screen get wallpaper.jpg again; because of &&, a
            // failed first delete skips the second.
            assertTrue(copy("wallpaper.jpg").delete() && copy("wallpaper1.jpg").delete());
        }
    }

    @Test
    public void missingPermissionIsRequestedAndOnlyAGrantGoesOnWithTheSamePhoto() throws Exception {
        for (Class<?> screen : Screens.ALL) {
            Activity activity = Screens.start(screen, 0).get();
            Screens.setAsWallpaper(activity, 2, false);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The result callbacks below must pass this same code, 2.
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
            // The permission request appears as a started REQUEST_PERMISSIONS activity; the null
            // that follows shows no chooser was started before the answer.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // A denial starts nothing and writes no file.
            activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(copy("wallpaper.jpg").exists());

            // Records the grant as a real one would, before the result arrives; the copy then uses
            // photo 2, the one picked before the request.
            shadowOf(app).grantPermissions(STORAGE);
            activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
            assertArrayEquals(Screens.asset(Screens.photo(screen, 2)), Screens.read(new FileInputStream(copy("wallpaper.jpg"))));
            assertChooserOffersCopy(activity, copy("wallpaper.jpg"));
            assertTrue(copy("wallpaper.jpg").delete());
            // Revoking the permission makes the next screen in the loop start without it again.
            shadowOf(app).denyPermissions(STORAGE);
        }
    }

    @Test
    public void rationaleDialogComesFirstAndOnlyItsPositiveButtonRequests() {
        // The rationale flag stays on for every screen in the loop.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (Class<?> screen : Screens.ALL) {
            Activity activity = Screens.start(screen, 0).get();
            for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                Screens.setAsWallpaper(activity, 1, false);
                assertNull(shadowOf(activity).getLastRequestedPermission());
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                dialog.getButton(button).performClick();
                // Lets the click handlers' posted work run before the next check.
                Screens.idle();
            }
            // Only the positive click leads to a request, with code 2.
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetAndOnlyThatChangeIsToasted() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the chooser cannot open.
        shadowOf(app).checkActivities(true);
        for (Class<?> screen : Screens.ALL) {
            // Resets the toast count so each screen is counted on its own.
            ShadowToast.reset();
            Activity activity = Screens.start(screen, 0).get();
            // A change the screen did not make must not produce a toast.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.idle();
            assertEquals("a change made elsewhere", 0, ShadowToast.shownToastCount());

            Screens.setAsWallpaper(activity, 1, false);
            // A system bitmap in the shadow shows that the wallpaper was applied directly.
            assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // Two broadcasts still yield one toast: only the change the screen made is announced,
            // and only once.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            // The copy is written even when the chooser fails, so it is deleted to free the name.
            assertTrue(copy("wallpaper.jpg").delete());
        }
    }
}

/*
 * Robolectric tests drive both galleries' detail screens through the Screens helpers and check
 * what a user would see. They cover opening at a given position with the title and caption from
 * the gallery's string arrays, toggling captions across every live page and after recreation, and
 * Up from all four screens back to the first gallery's index screen.
 */
package com.mivezo.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    /**
     * For each gallery, its title array and its caption array, in the same order as
     * Screens.DETAIL.
     */
    private static final int[][] TEXTS = {
            {R.array.Photogallery_1606011854_191e6503ae_photo_titles, R.array.Photogallery_1606011854_191e6503ae_photo_captions},
            {R.array.Photogallery_1606012796_a259645e82_photo_titles, R.array.Photogallery_1606012796_a259645e82_photo_captions}};

    private static View captions(Activity detail, int position) {
        // Goes through the pager's adapter, so the fragment checked is the one the pager holds for
        // that position.
        return Screens.page(detail, position).getView().findViewById(R.id.caption_area);
    }

    @Test
    public void pagerOpensAtTheGivenPhotoWithItsTitleAndCaption() {
        for (int g = 0; g < 2; g++) {
            // Position 2 is passed as the index_position extra, as a tap on the third thumbnail
            // would pass it.
            Activity detail = Screens.start(Screens.DETAIL[g], 2).get();
            PhotoViewPager pager = (PhotoViewPager) detail.findViewById(R.id.pager);
            assertEquals(2, pager.getCurrentItem());
            View page = Screens.page(detail, 2).getView();
            assertEquals(detail.getResources().getStringArray(TEXTS[g][0])[2], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(detail.getResources().getStringArray(TEXTS[g][1])[2], ((TextView) page.findViewById(R.id.caption)).getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.caption_area).getVisibility());
            // One page per title keeps the pages and the text arrays aligned by position.
            assertEquals(pager.getAdapter().getCount(), detail.getResources().getStringArray(TEXTS[g][0]).length);

            // Started without any extra, to check the position a screen opens at by default.
            Activity plain = Robolectric.buildActivity(Screens.DETAIL[g].asSubclass(Activity.class)).setup().get();
            assertEquals("no position opens the first photo", 0, ((PhotoViewPager) plain.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void captionsToggleOnEveryLivePageAndComeBackAfterRecreation() {
        for (Class<?> screen : Screens.DETAIL) {
            ActivityController<? extends Activity> controller = Screens.start(screen, 1);
            // The toggle starts a fade; idling, advancing the clock one second and idling again
            // lets the fade and its end action finish before the checks.
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            Screens.idle();
            SystemClock.sleep(1000);
            Screens.idle();
            // Positions 0 to 2 are the selected page and its neighbours, which the pager keeps
            // alive around position 1, so every live page must follow the toggle.
            for (int position = 0; position < 3; position++) {
                assertEquals(View.GONE, captions(controller.get(), position).getVisibility());
            }

            // Recreation rebuilds the pages from their saved arguments, so the hidden state has to
            // survive through the stored flag.
            controller.recreate();
            Screens.idle();
            assertEquals(View.GONE, captions(controller.get(), 1).getVisibility());

            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            Screens.idle();
            for (int position = 0; position < 3; position++) {
                View area = captions(controller.get(), position);
                assertEquals(View.VISIBLE, area.getVisibility());
                // Full opacity is checked too, because a fade-out left the alpha at 0.
                assertEquals(1f, area.getAlpha(), 0f);
            }
        }
    }

    @Test
    public void upOpensTheHomeScreenWhereAParentIsReachable() {
        for (Class<?> screen : Screens.ALL) {
            AppCompatActivity activity = (AppCompatActivity) Screens.start(screen, 0).get();
            // Only the first gallery's index screen counts as home; every other screen, the second
            // index screen included, must show Up.
            boolean home = screen == Screens.INDEX[0];
            int options = activity.getSupportActionBar().getDisplayOptions();
            assertEquals(!home, (options & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            shadowOf(activity).clickMenuItem(android.R.id.home);
            // Pressing home on the home screen starts nothing, while every other screen starts the
            // first index screen.
            Intent up = shadowOf(activity).getNextStartedActivity();
            if (home) {
                assertNull(up);
            } else {
                assertEquals(Screens.INDEX[0].getName(), up.getComponent().getClassName());
            }
        }
    }
}

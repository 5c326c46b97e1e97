/*
 * Subclasses supply their layout, parent list and feature switches through the abstract methods,
 * and onCreate consults them in a fixed order: theme override, framework setup, layout, then the
 * action bar. The home item in onOptionsItemSelected reads the same parent list that FeatureHelper
 * inspects, so the Up arrow and the Up action depend on one answer. No state is kept here; every
 * decision comes from what the subclass returns.
 */
package com.mivezo.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Detail screens get their style overrides, then the screen sets its
 * layout through the setContentView() hook, and the bar offers Up where a parent is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate so the window and views built afterwards use it; true
            // lets the style replace attributes the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);

        // The screens look their views up right after this returns.
        setContentView();

        // getSupportActionBar gives null when the theme has no action bar, and then the bar steps
        // are skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // The arrow shows only when isParentReachable is true, the same guard that
                // onOptionsItemSelected applies to the home item.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Up opens the first screen named in the parent class list, on top of its existing instance.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                // Only the first entry of the parent list is used, and it must be a fully
                // qualified class name for Class.forName; a name that loads no class ends in the
                // superclass call below.
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // CLEAR_TOP finishes the screens above an existing instance of the parent, so Up
                // lands on that instance instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            } catch (ClassNotFoundException e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Style applied over the theme of detail screens. Screens with a pinned bar swap it for the
     * pinned one.
     */
    protected int getDetailOverridesResId() {
        // Default for screens without a pinned bar; subclasses override it to return a different
        // style.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called by the ad service when an ad that was held back may be shown.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class FeatureHelper {
        /**
         * A parent is reachable when the screen's parent list names a screen other than itself.
         * The navigation style names how Up is shown; every style the app uses shows it in the bar.
         */
        public boolean isParentReachable(AndromoActivity activity, String navigationStyle) {
            String[] parents = activity.getParentClassNamesArray();
            // For example, parents {"a.B"} on a screen of class a.C gives true, while parents
            // {"a.C"} on a.C, or an empty list, gives false.
            return parents.length > 0 && !parents[0].equals(activity.getClass().getName());
        }
    }
}

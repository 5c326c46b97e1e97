/*
 * A ViewPager subclass that only adds the package-visible currentView field; the detail screens
 * keep the page view in it and clear it when the selection changes.
 */
package com.mivezo.wallpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The detail screens' pager. The screens clear currentView when another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * newInstance packs the page's asset path, texts and caption flag into the arguments and passes
 * the shared ImageCache as a plain field, because the cache cannot go into a Bundle. onCreateView
 * tags the photo view with its path and asks the cache: a hit is shown at once, while a miss
 * starts an ImageLoadTask that fills the view later. The caption flag lives in the arguments, and
 * setCaptionVisible updates both the flag and the live caption view, which captionArea holds only
 * between onCreateView and onDestroyView.
 */
package com.mivezo.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a detail screen: the photo, with its title and caption over it. A long press opens
 * the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Held on the instance only; set by newInstance, or fetched again in onCreateView when the
     * system recreated the page without it.
     */
    private ImageCache imageCache;
    /**
     * The live caption container, null whenever the fragment has no view; setCaptionVisible relies
     * on that null.
     */
    private View captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        if (imageCache == null) {
            // A page the system restored has no cache handed to it.
            imageCache = ImageCache.getInstance(inflater.getContext());
        }

        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the cache call so that a task started there finds the view still
        // asking for this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A hit also clears the tag, leaving the view in the same state as after a background
            // load.
            photo.setTag(null);
        }

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionArea = view.findViewById(R.id.caption_area);
        // Read from the arguments rather than assumed visible, so a page built after a caption
        // toggle, or after recreation, shows the current choice.
        captionArea.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // Long presses on the page then build their menu through the activity's context-menu
        // callbacks.
        getActivity().registerForContextMenu(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the reference makes setCaptionVisible store the flag only, instead of changing a
        // detached view.
        captionArea = null;
    }

    /**
     * Shows or hides the title and caption, fading them when asked. The state is kept in the
     * page's arguments, so a page whose view comes later, or is restored, shows it too.
     */
    public void setCaptionVisible(final boolean visible, boolean animate) {
        // Stored first so the choice holds for pages whose view does not exist yet.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        final View area = captionArea;
        if (area == null) {
            return;
        }
        // Stops an earlier fade; a cancelled fade does not run its end action, so it cannot undo
        // the visibility set here.
        area.animate().cancel();
        if (animate) {
            // The area has to be visible for either fade to show, and GONE is applied only once a
            // fade-out has finished.
            area.setVisibility(View.VISIBLE);
            area.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    area.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The alpha is set as well, because an earlier fade-out may have left it at 0.
            area.setAlpha(visible ? 1f : 0f);
            area.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

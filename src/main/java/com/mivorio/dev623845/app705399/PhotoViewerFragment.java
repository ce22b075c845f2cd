/*
 * One page of the photo pager: the photo, zoomable, with its title and caption below. The photo
 * is registered for the screen's context menu, so a long press opens it.
 */
package com.mivorio.dev623845.app705399;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewerFragment extends Fragment {
    /**
     * Keys into the arguments bundle, which carries every page setting that must outlive this
     * fragment instance.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    // Not kept across recreation; a restored fragment takes the app's loader again.
    private ImageLoader imageLoader;
    /**
     * Null until onCreateView runs; before that, setCaptionVisible only records the wanted state
     * in the arguments.
     */
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so it is lost when the fragment is
        // rebuilt; onCreateView then falls back to the shared instance.
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionLayout = view.findViewById(R.id.captionLayout);
        // Read from the arguments, so a value stored by setCaptionVisible before this view existed
        // still applies here.
        captionLayout.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        final AspectRatioImageView photo = view.findViewById(R.id.photo);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(photo);
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This works because the photo is registered for the activity's context menu
                // below; the result says whether a menu was shown, which consumes the long press.
                return v.showContextMenu();
            }
        });
        // Fires on any zoom or pan of this photo, which is when the pager needs its attacher.
        attacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // Only the shown page hands its attacher to the pager.
                if (getUserVisibleHint() && view.getParent() instanceof PhotoViewPager) {
                    ((PhotoViewPager) view.getParent()).photoViewAttacher = attacher;
                }
            }
        });
        getActivity().registerForContextMenu(photo);

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag marks which asset this view is waiting for; ImageLoadTask sets a drawable only
        // while the tag still equals that path.
        photo.setTag(assetPath);
        // On a cache miss, the task decodes in the background and null comes back here; on a hit,
        // no task runs.
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath) {
            @Override
            protected void onPostExecute(BitmapDrawable loaded) {
                super.onPostExecute(loaded);
                // The attacher must be told the drawable changed so that its matrix fits the new
                // image; this runs even when the tag check skipped setting the drawable.
                attacher.update();
            }
        });
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit is applied at once, and the tag is cleared just as a finished task would
            // clear it.
            photo.setTag(null);
            attacher.update();
        }
        return view;
    }

    /** Shows or hides the title and caption, fading them when animate is set. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored in the arguments first, so the state holds for a view built later and across
        // recreation, when the bundle is restored.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionLayout == null) {
            return;
        }
        final View layout = captionLayout;
        // Cancelling stops a running fade; an interrupted fade-out doesn't run its end action, so
        // it can't hide a layout that was just shown again.
        layout.animate().cancel();
        if (!animate) {
            layout.setAlpha(1f);
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            // Starts transparent and fades up to opaque.
            layout.setAlpha(0f);
            layout.setVisibility(View.VISIBLE);
            layout.animate().alpha(1f);
        } else {
            layout.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(View.GONE);
                    // Restores full alpha once the layout is hidden, leaving it in the same state
                    // as the non-animated path.
                    layout.setAlpha(1f);
                }
            });
        }
    }
}

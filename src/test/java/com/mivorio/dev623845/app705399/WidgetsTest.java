/*
 * Robolectric tests of the app's custom views on a plain Activity. They cover how
 * AspectRatioImageView sizes itself from a 100 by 50 drawable and an optional anchor, how
 * ColumnGridLayoutManager settles its column count once layout runs, and that
 * DetachingRecyclerView lets go of its adapter when removed. Where attachment matters the views
 * become the content view, and idling the main looper runs the posted layout work.
 */
package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Wraps the view in a 600 by 400 FrameLayout that carries the pager id, so that when a width
     * ratio is given its anchor attribute finds that parent. It then measures with exact sizes.
     */
    private AspectRatioImageView measure(String adjust, String widthRatio, int width, int height) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, adjust);
        if (widthRatio != null) {
            attrs.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.anchorView, "@id/pager");
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs.build());
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        FrameLayout anchor = new FrameLayout(activity);
        anchor.setId(R.id.pager);
        anchor.setLayoutParams(new FrameLayout.LayoutParams(600, 400));
        anchor.addView(view);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return view;
    }

    @Test
    public void aspectRatioImageViewFollowsTheDrawable() {
        // Adjusting the width alone keeps 300 and sets the height to 300 * 50 / 100 = 150,
        // ignoring the 1000 offered.
        AspectRatioImageView widthOnly = measure("width", null, 300, 1000);
        assertEquals(300, widthOnly.getMeasuredWidth());
        assertEquals(150, widthOnly.getMeasuredHeight());

        // In a 400 square the 2:1 drawable fits as 400 by 200.
        AspectRatioImageView both = measure("width|height", null, 400, 400);
        assertEquals(400, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());

        // Half the 600-wide anchor leaves 300 of the 400.
        AspectRatioImageView anchored = measure("width|height", "0.5", 400, 400);
        assertEquals(300, anchored.getMeasuredWidth());
        assertEquals(150, anchored.getMeasuredHeight());

        // With no ancestor of the anchor's id, the walk ends at the window's root, not a view.
        FrameLayout notAnchor = (FrameLayout) anchored.getParent();
        // Clearing the id leaves no ancestor matching the anchor, and setting the layout as
        // content puts it under the window's decor.
        notAnchor.setId(View.NO_ID);
        activity.setContentView(notAnchor);
        anchored.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        // Without an anchor the full 400 width is kept.
        assertEquals(400, anchored.getMeasuredWidth());
    }

    private RecyclerView attachGrid() {
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new ColumnGridLayoutManager(activity, 3));
        FrameLayout root = new FrameLayout(activity);
        // The 1600-wide grid asks for 3 columns.
        root.addView(view, new FrameLayout.LayoutParams(1600, 100));
        activity.setContentView(root);
        return view;
    }

    @Test
    @Config(qualifiers = "sw800dp-w1200dp-h800dp-mdpi")
    public void columnGridOnATabletPicksTheCountAfterLayout() {
        RecyclerView view = attachGrid();
        ColumnGridLayoutManager manager = (ColumnGridLayoutManager) view.getLayoutManager();
        // Before the looper runs, the requested count still stands.
        assertEquals(3, manager.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The comment's example: screen 1200 and 3 requested give columns of 400 in a 1600-wide view.
        assertEquals(4, manager.getSpanCount());
        // Attached again, as on returning to the screen, it starts from the requested 3 once more.
        FrameLayout root = (FrameLayout) view.getParent();
        root.removeView(view);
        root.addView(view);
        // Detaching and reattaching, followed by a looper pass, must land on 4 again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, manager.getSpanCount());
    }

    @Test
    public void columnGridElsewhereKeepsTheRequestedCount() {
        RecyclerView view = attachGrid();
        shadowOf(Looper.getMainLooper()).idle();
        // With the default qualifiers the grid is laid out at its full 1600 width yet keeps 3
        // columns, so the change needs the tablet configuration.
        assertEquals(1600, view.getWidth());
        assertEquals(3, ((ColumnGridLayoutManager) view.getLayoutManager()).getSpanCount());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        DetachingRecyclerView view = new DetachingRecyclerView(activity);
        view.setAdapter(new Gallery114339.PhotoAdapter(activity, 10, null));
        activity.setContentView(view);
        assertNotNull(view.getAdapter());
        ((FrameLayout) view.getParent()).removeView(view);
        assertNull(view.getAdapter());
    }
}

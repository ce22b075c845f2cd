/*
 * Adjusts a grid's span count to fit the RecyclerView it is attached to. On attach it keeps a weak
 * reference to the view and recomputes the count from the last requested value. If the view has no
 * width yet, a one-shot global layout listener repeats the computation after layout. On tablets
 * the count is chosen so each column's width is close to the screen width divided by the requested
 * count; elsewhere the requested count is kept. setSpanCount records the requested value; a computed
 * count is applied past it, so every computation starts from the request.
 */
package com.mivorio.dev623845.app705399;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int requestedSpanCount;
    /**
     * Weak, so the manager does not keep a RecyclerView alive; it holds null before attach and
     * after detach, and in that state computeSpanCount returns its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    protected final int computeSpanCount(int defaultSpanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null) {
            // A width of 0 means the view is not laid out yet, so a listener is registered to
            // retry later and the default is returned for now.
            if (recyclerView.getWidth() == 0)
            {
                ViewTreeObserver vto = recyclerView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
                return defaultSpanCount;
            }
            // Device screen attributes
            final Context context = recyclerView.getContext();
            if (ScreenUtils.isTablet(context)) {
                int i = 0;
                final int screenWidth = ScreenUtils.getScreenWidth(context);
                final int viewWidth = recyclerView.getWidth();
                int delta_size = Integer.MAX_VALUE;
                int last_delta_size = Integer.MAX_VALUE;
                int bestSpanCount = defaultSpanCount;
                // Tries counts from the default up to default+8, aiming for column width
                // ideal_width and stopping once the difference grows; e.g. screen 1200 and default
                // 3 give ideal 400, and with view width 1600 the widths are 533 (diff 133), 400
                // (diff 0), then 320 (diff 80, larger than 0), so 4 is chosen.
                int ideal_width = screenWidth / defaultSpanCount;
                while (i < 9) {
                    int spanCount = defaultSpanCount + i;
                    int currentDeltaSize = Math.abs((viewWidth / spanCount) - ideal_width);
                    if (currentDeltaSize < delta_size) {
                        delta_size = currentDeltaSize;
                        bestSpanCount = spanCount;
                    } else if (currentDeltaSize > last_delta_size) {
                        defaultSpanCount = bestSpanCount;
                        break;
                    }
                    i++;
                    last_delta_size = currentDeltaSize;
                }
                defaultSpanCount = bestSpanCount;
            }
        }
        return defaultSpanCount;
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // A count passed in from outside becomes the base value for the next computeSpanCount
        // call.
        requestedSpanCount = spanCount;
    }

    final protected class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;
        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // The listener removes itself before doing anything else, so it runs once; below API
            // 16 the older method name is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // The new count goes through this manager's computation and leaves the requested count
            // as it is.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }
}

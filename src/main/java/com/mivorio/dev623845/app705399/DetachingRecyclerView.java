/*
 * Keeps RecyclerView's three view constructors unchanged and overrides only onDetachedFromWindow.
 */
package com.mivorio.dev623845.app705399;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// RecyclerView that releases its adapter when the view is detached from the window.
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The adapter is cleared on detach, so a view attached again shows nothing until an
        // adapter is set; true asks RecyclerView to remove and recycle the current item views.
        swapAdapter(null, true);
    }
}

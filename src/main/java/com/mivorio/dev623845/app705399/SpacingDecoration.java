/*
 * Gives every RecyclerView item the same inset on all four sides, converted once from dp to pixels
 * in the constructor.
 */
package com.mivorio.dev623845.app705399;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Puts the given number of dp of space around each item. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(Context context, float spacingDp) {
        // applyDimension multiplies by the display density, so 4dp at density 2.0 gives 8 px; the
        // cast drops any fraction.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add this inset, so the gap between two items is twice the
        // spacing.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}

/*
 * Measures an ImageView so its size follows the drawable's aspect ratio, optionally capped by a
 * scaled size of an ancestor view. The constructor reads a flag value and two ratios from styled
 * attributes once, into final fields. onMeasure then works out the space left inside the padding
 * and shrinks it when a matching anchor ancestor is found. From that space and the drawable's
 * intrinsic size it builds EXACTLY specs for the ImageView measure. When no adjustment flag is
 * set, or the drawable is missing or lacks a positive intrinsic size on the needed axis, the
 * incoming specs pass through unchanged.
 */
package com.mivorio.dev623845.app705399;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Set when the adjust attribute's width flag (1) is on; adjustHeight uses its height flag (2),
     * and when both are set onMeasure fits the drawable inside both dimensions.
     */
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    /**
     * Multipliers applied to the anchor's width and height, both defaulting to 1.0; if both stay
     * 1.0 the anchor search is skipped even when an anchor id is set.
     */
    private final double widthRatio;
    private final double heightRatio;
    /**
     * Id of the ancestor view whose scaled size caps the available space; -1 when the attribute is
     * absent, which disables the anchor search.
     */
    private final int anchorViewId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle serves as the default style attribute; the TypedArray is recycled only after
        // the last read.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AspectRatioImageView, defStyle, 0);

        adjustWidth = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        adjustHeight = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        anchorViewId = typedArray.getResourceId(R.styleable.AspectRatioImageView_anchorView, -1);
        widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The spec mode is not consulted here, so an UNSPECIFIED or AT_MOST spec contributes its
        // size value as is; the value is kept as a double for the ratio math.
        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double availableHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // If we have an anchor view check to see if the size spec should adjust to the anchor
        if (anchorViewId != -1 && (heightRatio != 1.0 || widthRatio != 1.0)) {
            // Walks up the parent chain to the first ancestor whose id equals anchorViewId; the
            // loop ends at that match, or when the chain runs out or reaches the window's root,
            // which is not a View.
            ViewParent parent = getParent();
            while (parent instanceof View) {
                View anchorView = (View) parent;
                if (anchorView != null) {
                    int anchorId = anchorView.getId();
                    if (anchorId == anchorViewId) {
                        ViewGroup.LayoutParams layoutParams = anchorView.getLayoutParams();
                        if (layoutParams != null) {
                            final double adjustedWidth;
                            // A positive layout width is a fixed pixel size; otherwise
                            // (MATCH_PARENT, WRAP_CONTENT or 0) the anchor's last measured width
                            // is used instead.
                            if (layoutParams.width > 0) {
                                adjustedWidth = (layoutParams.width * widthRatio) - horizontalPadding;
                            } else {
                                adjustedWidth = (anchorView.getMeasuredWidth() * widthRatio) - horizontalPadding;
                            }
                            final double adjustedHeight;
                            if (layoutParams.height > 0) {
                                adjustedHeight = (layoutParams.height * heightRatio) - verticalPadding;
                            } else {
                                adjustedHeight = (anchorView.getMeasuredHeight() * heightRatio) - verticalPadding;
                            }
                            // The anchor can only shrink the available size, never enlarge it, and
                            // a non-positive result is ignored; e.g. anchor width 600, widthRatio
                            // 0.5 and horizontal padding 20 give 280, so an available width of 400
                            // becomes 280.
                            if (adjustedWidth > 0 && availableWidth > adjustedWidth)
                                availableWidth = adjustedWidth;
                            if (adjustedHeight > 0 && availableHeight > adjustedHeight)
                                availableHeight = adjustedHeight;
                        }
                        break;
                    }
                    parent = anchorView.getParent();
                } else {
                    parent = null;
                }
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable != null) {
            if (adjustWidth && adjustHeight) {
                final double drawableWidth = drawable.getIntrinsicWidth();
                final double drawableHeight = drawable.getIntrinsicHeight();
                if (drawableWidth > 0 && drawableHeight > 0) {
                    // Fit inside by scaling with the smaller of the two axis ratios; e.g. 300x400
                    // available and a 100x50 drawable give xScale 3 and yScale 8, so the scale is
                    // 3, the content size is 300x150, and padding is added back before both
                    // EXACTLY specs are built.
                    final double xScale = Math.abs(availableWidth / drawableWidth);
                    final double yScale = Math.abs(availableHeight / drawableHeight);
                    final double finalScale = Math.min(xScale, yScale);
                    // Adding 0.5 before the int cast rounds non-negative values to the nearest
                    // pixel.
                    final int scaledWidth = (int) ((drawableWidth * finalScale) + 0.5);
                    final int scaledHeight = (int) ((drawableHeight * finalScale) + 0.5);
                    final int measuredWidthSpec = MeasureSpec.makeMeasureSpec(scaledWidth + horizontalPadding, MeasureSpec.EXACTLY);
                    final int measuredHeightSpec = MeasureSpec.makeMeasureSpec(scaledHeight + verticalPadding, MeasureSpec.EXACTLY);
                    super.onMeasure(measuredWidthSpec, measuredHeightSpec);
                } else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (adjustWidth) {
                final double drawableWidth = drawable.getIntrinsicWidth();
                if (drawableWidth > 0) {
                    // Width stays as given and the height is derived from it by the drawable
                    // ratio, then padded; e.g. available width 300 and a 100x50 drawable give 0.5
                    // + 50*300/100 = 150.5, truncated to 150.
                    final int measuredHeight = (int) (0.5 + ((drawable.getIntrinsicHeight() * availableWidth) / drawableWidth));
                    final int measuredHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight + verticalPadding, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, measuredHeightSpec);
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (adjustHeight) {
                final double drawableHeight = drawable.getIntrinsicHeight();
                if (drawableHeight > 0) {
                    // Mirror of the width case: the height spec is kept and the width becomes
                    // availableHeight * intrinsicWidth / intrinsicHeight, rounded, plus horizontal
                    // padding.
                    final int measuredWidth = (int) (0.5 + ((availableHeight * drawable.getIntrinsicWidth()) / drawableHeight));
                    final int measuredWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth + horizontalPadding, MeasureSpec.EXACTLY);
                    super.onMeasure(measuredWidthSpec, heightMeasureSpec);
                } else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

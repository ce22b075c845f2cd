/*
 * The photo pager. The shown page's fragment hands it the attacher of its photo once that photo
 * is zoomed or panned; the screen clears it on each page change. While that photo is zoomed in,
 * drags go to the photo, which pans, instead of turning the page.
 */
package com.mivorio.dev623845.app705399;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewPager extends ViewPager {
    public PhotoViewAttacher photoViewAttacher;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (photoViewAttacher != null && photoViewAttacher.getScale() > photoViewAttacher.getMinimumScale()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}

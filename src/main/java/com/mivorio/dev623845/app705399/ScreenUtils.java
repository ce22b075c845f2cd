package com.mivorio.dev623845.app705399;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** A tablet has a smallest width of 600dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

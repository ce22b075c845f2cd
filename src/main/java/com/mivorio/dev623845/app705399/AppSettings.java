/*
 * App-wide settings: the theme every screen starts with, and the items of the dashboard's options
 * menu (dashboard_options_menu, which holds none yet).
 */
package com.mivorio.dev623845.app705399;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class AppSettings {
    private AppSettings() {
    }

    public static int getThemeId(Context context) {
        return R.style.DetailOverrides_UnpinnedWithBackgroundImage;
    }

    /** Returns true when the item was one of the settings items and has been handled. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        return false;
    }
}

/*
 * Stand-in for the ad service (not rebuilt here): no network, no ad. Banner layouts are left
 * empty and the screens run on.
 */
package com.mivorio.dev623845.app705399;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {
    private AdManager() {
    }

    public static void loadAds() {
    }

    public static void showBanner(Activity activity, LinearLayout layout) {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdType type) {
    }
}

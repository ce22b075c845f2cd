/*
 * Stand-in for the ad service's banner helper (not rebuilt here): it shows no banner and leaves
 * the layout empty.
 */
package com.mivorio.dev623845.app705399;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerHelper {
    private AdBannerHelper() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout) {
        AdManager.loadBanner(activity, layout, AdConfig.AdType.CONTENT);
    }
}

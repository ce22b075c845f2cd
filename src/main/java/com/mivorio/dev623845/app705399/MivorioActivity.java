/*
 * Base of every screen. onCreate applies the theme from getThemeResId before any content is set.
 * A subclass puts its screen up through setupScreen (which calls setLayout) or setupActivity
 * (which calls setContentLayout); both then set the title from getTitleText and start the ads when
 * isAdsEnabled says so.
 */
package com.mivorio.dev623845.app705399;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    public int getThemeResId() {
        return AppSettings.getThemeId(this);
    }

    protected boolean isAdsEnabled() {
        return false;
    }

    // Names of the app's activity classes, relative to the package.
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getScreenTitle() {
        return String.valueOf(getTitle());
    }

    protected String getTitleText() {
        return String.valueOf(getTitle());
    }

    protected boolean shouldShowInterstitial() {
        return false;
    }

    protected void setLayout() {
    }

    protected void setContentLayout() {
    }

    public void initAds() {
        AdManager.loadAds();
    }

    protected void setupScreen() {
        setLayout();
        finishSetup();
    }

    protected void setupActivity() {
        setContentLayout();
        finishSetup();
    }

    private void finishSetup() {
        setTitle(getTitleText());
        if (isAdsEnabled()) {
            initAds();
        }
    }

    /** Decides whether a full-screen ad may show; the policy "none" never shows one. */
    public static class InterstitialPolicy {
        public boolean shouldShow(Activity activity, String policy) {
            return false;
        }
    }
}

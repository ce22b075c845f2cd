/*
 * Builds the app's share intent and reports whether setting a wallpaper is off, which it takes
 * from DeviceCheck.isRestricted.
 */
package com.mivorio.dev623845.app705399;

import android.app.Activity;
import android.content.Intent;

public final class ShareIntents {
    private ShareIntents() {
    }

    public static boolean isWallpaperDisabled() {
        return DeviceCheck.isRestricted();
    }

    /** A chooser that shares the app itself as text: its name and its store link. */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " market://details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}

/*
 * How the screens set a wallpaper: through the "set as" chooser they start, else through the
 * system's own wallpaper picker where an activity handles it, else straight from the asset.
 */
package com.mivorio.dev623845.app705399;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Intent.createChooser, which starts the "set as" chooser, exists on every API level. */
    public static boolean supportsChooser() {
        return true;
    }

    public static boolean hasAlternative() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void showAlternative(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

package com.mivorio.dev623845.app705399;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** True where this device does not let the app set a wallpaper. */
    public static boolean isRestricted() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported();
    }
}

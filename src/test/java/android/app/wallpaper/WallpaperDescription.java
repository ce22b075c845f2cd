/*
 * Test host only. Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in one
 * of its methods; the SDK 35 framework jar lacks it, and without it WallpaperManager can't load.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}

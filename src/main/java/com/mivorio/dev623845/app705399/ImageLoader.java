/*
 * One loader for the app. It keeps decoded photos in a memory cache keyed by asset path; a photo
 * not in the cache is decoded by the ImageLoadTask the caller hands in.
 */
package com.mivorio.dev623845.app705399;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

public final class ImageLoader {
    private static ImageLoader instance;

    // Sized in kilobytes: an eighth of what this process may use.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    Bitmap bitmap = value.getBitmap();
                    return Math.max(1, bitmap.getByteCount() / 1024);
                }
            };

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Returns the cached drawable for the asset, or starts the task and returns null. */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            task.execute(this);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}

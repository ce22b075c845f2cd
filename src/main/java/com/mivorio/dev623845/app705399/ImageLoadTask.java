/*
 * Decodes one asset off the main thread and hands it to the loader's cache. The view gets the
 * photo only while its tag still names that asset; a view rebound to another photo meanwhile
 * keeps the newer one.
 */
package com.mivorio.dev623845.app705399;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    private final Resources resources;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        this.resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loader) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            loader[0].put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}

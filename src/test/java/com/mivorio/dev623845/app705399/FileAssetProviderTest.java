/*
 * Exercises FileAssetProvider through the app's ContentResolver, using content URIs formed from
 * the provider authority plus an asset path. A bundled photo must open with the asset's own
 * length, report image/jpeg, and answer a query with its file name, size and MIME type. A missing
 * asset must still answer a query, without a size column, and fail to open.
 */
package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String ASSET = "Gallery114339/gallery_705399_623845_114339/photo_red_circle.jpg";
    private static final String BASE = "content://com.mivorio.dev623845.app705399.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void opensAndDescribesABundledPhoto() throws Exception {
        long length;
        // The expected length is read straight from AssetManager, so the provider's answers are
        // compared with the asset itself.
        try (AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets().openFd(ASSET)) {
            length = asset.getLength();
        }
        Uri uri = Uri.parse(BASE + ASSET);
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertEquals(length, fd.getLength());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // The display name is only the last path segment, without the gallery folders.
            assertEquals("photo_red_circle.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        }
    }

    @Test
    public void aMissingAssetHasNoSizeAndFailsToOpen() throws Exception {
        Uri uri = Uri.parse(BASE + "Gallery114339/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            // Three columns remain, and none of them is SIZE.
            assertEquals(3, cursor.getColumnCount());
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception's message names the full URI.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}

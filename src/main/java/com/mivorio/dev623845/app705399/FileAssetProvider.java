/*
 * Exposes files packaged in the app's assets through content URIs, for reading only. The URI path
 * without its leading slash names the asset. openAssetFile and openTypedAssetFile open it as a
 * descriptor and turn any IOException into a FileNotFoundException with a localized message. query
 * returns one row describing the asset, and every URI is reported as image/jpeg. Insert, update,
 * delete and openFile do nothing and return null or 0.
 */
package com.mivorio.dev623845.app705399;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;
    private static String buildOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        // The AssetManager is fetched once at creation and shared by every open and query call.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Reported for every URI, whatever the asset's actual content.
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash of the path; e.g. the path /images/a.jpg becomes the asset name
        // images/a.jpg.
        final String fileName = uri.getPath().substring(1);
        if (fileName == null)
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        try {
            return assetManager.openFd(fileName);
        }
        catch (IOException ex) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are not used, so this behaves exactly like openAssetFile.
        final String fileName = uri.getPath().substring(1);
        if (fileName == null)
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        try {
            return assetManager.openFd(fileName);
        }
        catch (IOException ex) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String fileName = uri.getPath().substring(1);
        // The size is found by opening the asset only to read its length, then closing it; any
        // failure to open or close leaves the size at 0.
        long assetSize = 0;
        if (fileName != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(fileName);
                if (fd != null) {
                    assetSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // Absorb
                    }
                }
            } catch (IOException e) {
                // Absorb
            }
        }
        String[] columnNames;
        // A size of 0, from an empty or unopenable asset, leaves out the SIZE column entirely
        // instead of reporting 0.
        if (assetSize == 0) {
            columnNames = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            columnNames = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(columnNames);
        // Add a row of data
        if (assetSize == 0) {
            // The display name and DATA both hold the last path segment, e.g. a.jpg for
            // /images/a.jpg, not a filesystem path.
            cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Helpers shared by the screen tests. Waiting and long presses drive the main looper and the
 * context menu themselves, so callers need no extra idling. Bundled photos are found through the
 * app's string array of file names and compared byte for byte with their copies in the public
 * Pictures folder. The fake media store numbers rows by list position, so inserts and queries
 * agree on ids.
 */
package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: runs the main looper until a condition holds; long-presses a view; checks a wallpaper request;
 * {@link MediaRows} takes the media store's place. */
final class Screens {
    private Screens() {
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, about five seconds in all, and idles the main
     * looper after each sleep so that work posted back to the UI thread gets to run.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before sleeping, so a condition that already holds returns at
        // once with no idle.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that running out of tries fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /** Builds the view's context menu as the window does on a long press and picks the item of the group. */
    static void longPress(Activity activity, View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                // Only the first item whose group matches is chosen, and the activity must report
                // that it handled it.
                assertTrue(activity.onContextItemSelected(item));
                return;
            }
        }
        throw new AssertionError("no context menu item in group " + group);
    }

    static String photoPath(int index) {
        return "Gallery114339/gallery_705399_623845_114339/" + RuntimeEnvironment.getApplication()
                .getResources().getStringArray(R.array.Gallery114339_photo_files)[index];
    }

    static byte[] photoBytes(int index) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(photoPath(index))) {
            return in.readAllBytes();
        }
    }

    /**
     * Only builds the path; nothing checks that the file exists until it is read.
     */
    static File wallpaperCopy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Snowman Wallpapers/" + name);
    }

    /** Checks that the copy holds the photo and that the chooser sets its media row; returns the row. */
    static Uri assertSetAsChooser(Intent chooser, String copy, int photo) throws IOException {
        // Compares the copy byte for byte with the bundled asset before looking at the intent.
        assertArrayEquals(photoBytes(photo), Files.readAllBytes(wallpaperCopy(copy).toPath()));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The returned data Uri can be compared with what MediaRows.insert gave for the copy.
        return attach.getData();
    }

    /** The media store of the tests: Robolectric's own refuses rows that give a DATA path. */
    static final class MediaRows extends ContentProvider {
        /**
         * Paths in insert order: the path at position i has row id i + 1, and a duplicate path is
         * matched at its first position.
         */
        final List<String> paths = new ArrayList<>();

        static MediaRows install() {
            // Registering under MediaStore.AUTHORITY sends resolver calls for media Uris to this
            // provider.
            return Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // The selection text is ignored and only the first argument is matched exactly against
            // stored paths. After inserting a then b, a query for b returns one row with id 2, and
            // an unknown path gives an empty cursor.
            int row = paths.indexOf(args[0]);
            if (row >= 0) {
                cursor.addRow(new Object[] {row + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new list size, so the second insert yields a Uri ending in 2, the same
            // id that query reports.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

/*
 * Robolectric tests of the Gallery114339 grid: tapping a photo, setting one as wallpaper from the
 * long-press menu, the storage permission request, and sharing. Each test starts from freshly
 * installed Screens.MediaRows, whose paths list the tests seed and read, and from a fully set-up
 * activity whose recycler children are the photos in order.
 */
package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Gallery114339Test {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Gallery114339 activity;
    private RecyclerView grid;
    private Screens.MediaRows media;

    @Before
    public void start() {
        media = Screens.MediaRows.install();
        activity = Robolectric.buildActivity(Gallery114339.class).setup().get();
        grid = activity.findViewById(R.id.recycler);
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery114339_Content.class.getName(), intent.getComponent().getClassName());
        // The pager learns which photo to open from the index_position extra, here 2 for the third
        // child; CLEAR_TOP is checked as one bit because other flags may also be set.
        assertEquals(2, intent.getIntExtra("index_position", -1));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndStartsTheSetAsChooserForItsMediaRow() throws Exception {
        // Granting WRITE_EXTERNAL_STORAGE first skips the permission request, so the long press
        // goes straight to copying the photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Seeding a row for wallpaper1.jpg covers both cases: a copy whose path has no row gets a
        // new one, and a copy whose path already has a row reuses it.
        media.paths.add(Screens.wallpaperCopy("wallpaper1.jpg").getAbsolutePath());
        Screens.longPress(activity, grid.getChildAt(1), 1);
        // Trace: the seeded row has id 1; the first press writes wallpaper.jpg, which has no row
        // yet, so a second row is added with id 2, and that URI is what the chooser receives.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"),
                Screens.assertSetAsChooser(shadowOf(activity).getNextStartedActivity(), "wallpaper.jpg", 1));
        assertEquals(Screens.wallpaperCopy("wallpaper.jpg").getAbsolutePath(), media.paths.get(1));

        // The next press writes wallpaper1.jpg, the seeded path, so its existing id 1 is used and
        // no third row appears.
        Screens.longPress(activity, grid.getChildAt(2), 1);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                Screens.assertSetAsChooser(shadowOf(activity).getNextStartedActivity(), "wallpaper1.jpg", 2));
        assertEquals(2, media.paths.size());
    }

    @Test
    public void withoutAnySetAsAppTheSystemPickerOrTheDirectSetRuns() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that no activity resolves fails, which
        // leaves setting the wallpaper directly through WallpaperManager as the only way.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.longPress(activity, grid.getChildAt(0), 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The toast follows the WALLPAPER_CHANGED broadcast, so the broadcast is sent by hand and
        // the main looper idled to deliver it.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "wallpaper.picker";
        picker.activityInfo.name = "Picker";
        // Once an activity resolves ACTION_SET_WALLPAPER, WallpaperHelper.hasAlternative is true
        // and the system picker is started instead of the direct set.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Screens.longPress(activity, grid.getChildAt(0), 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutThePermissionItIsRequestedAndOnlyAGrantCarriesOn() throws Exception {
        Screens.longPress(activity, grid.getChildAt(3), 1);
        // Request code 2 is the code onRequestPermissionsResult is then called with.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains anything started so far, so the null check after the denial sees only what the
        // denial started.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A denial writes no copy.
        assertFalse(Screens.wallpaperCopy("wallpaper.jpg").exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Only after a real grant does the same result resume the pending action, for the fourth
        // child's photo, index 3.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        Screens.assertSetAsChooser(shadowOf(activity).getNextStartedActivity(), "wallpaper.jpg", 3);
    }

    @Test
    public void shareSendsTheProviderUriOfThePhoto() throws Exception {
        Screens.longPress(activity, grid.getChildAt(2), 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider authority followed by the photo's asset path, and reading
        // it back yields the asset's bytes.
        assertEquals("content://com.mivorio.dev623845.app705399.provider.FileAssetProvider/"
                + Screens.photoPath(2), uri.toString());
        try (AssetFileDescriptor fd = activity.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(Screens.photoBytes(2), fd.createInputStream().readAllBytes());
        }
    }
}

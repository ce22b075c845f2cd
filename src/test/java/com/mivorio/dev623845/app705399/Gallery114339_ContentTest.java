/*
 * Robolectric tests of the Gallery114339_Content pager: where it opens, each page's photo, title
 * and caption, the captions toggle across pages and recreation, sharing and setting a wallpaper
 * from the menu or a long press, and the menu on a device that forbids wallpapers. start builds
 * the activity with an optional index_position extra, page reads a live fragment's view through
 * the adapter, and swipeLeft drives a drag by hand.
 */
package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Gallery114339_ContentTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ActivityController<Gallery114339_Content> controller;
    private Gallery114339_Content activity;

    @Before
    public void mediaStore() {
        Screens.MediaRows.install();
    }

    /**
     * Takes an Integer so that null can mean no extra at all, which must open the first page.
     */
    private void start(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery114339_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        controller = Robolectric.buildActivity(Gallery114339_Content.class, intent).setup();
        activity = controller.get();
    }

    private View page(int index) {
        // The tests ask only for the shown page and its neighbours, the pages the pager keeps
        // alive by default.
        return activity.adapter.getFragmentAt(index).getView();
    }

    private void swipeLeft() {
        long t = SystemClock.uptimeMillis();
        float y = activity.viewPager.getHeight() / 2f;
        int width = activity.viewPager.getWidth();
        // Trace: the finger goes down 10 px from the right edge and moves in 10 steps of width/12,
        // ending near width/6 - 10, about five sixths of the width to the left; it lifts at
        // width/6.
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    width - 10 - i * width / 12f, y, 0));
        }
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, width / 6f, y, 0));
        // Idling one second lets the settling scroll finish before the current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pagesOpenAtTheIndexShowTheirPhotoTitleAndCaptionAndSwipeOn() throws Exception {
        start(1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        String[] titles = activity.getResources().getStringArray(R.array.Gallery114339_photo_titles);
        String[] captions = activity.getResources().getStringArray(R.array.Gallery114339_photo_captions);
        // Opened at 1, pages 0 to 2 are live; each photo decodes off the main thread, so the test
        // waits for its drawable.
        for (int i = 0; i <= 2; i++) {
            final View page = page(i);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(captions[i], ((TextView) page.findViewById(R.id.caption)).getText().toString());
            Screens.waitFor(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
        }
        swipeLeft();
        assertEquals(2, activity.viewPager.getCurrentItem());

        // Rebuilding without the extra opens the first page.
        start(null);
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void captionsHideOnEveryLivePageShowAgainAndSurviveRecreation() throws Exception {
        start(2);
        View caption = page(2).findViewById(R.id.captionLayout);
        shadowOf(activity).clickMenuItem(R.id.captions);
        // A second of idling lets the fade-out end, so that its end action sets GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, caption.getVisibility());
        // The neighbouring pages 1 and 3 hide too, not just the shown one.
        assertEquals(View.GONE, page(1).findViewById(R.id.captionLayout).getVisibility());
        assertEquals(View.GONE, page(3).findViewById(R.id.captionLayout).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertEquals(View.VISIBLE, page(3).findViewById(R.id.captionLayout).getVisibility());

        // Captions are left hidden across recreate; the restored page's photo must load before the
        // test switches pages.
        shadowOf(activity).clickMenuItem(R.id.captions);
        activity = controller.recreate().get();
        final View restored = page(2);
        Screens.waitFor(() -> ((ImageView) restored.findViewById(R.id.photo)).getDrawable() != null);
        activity.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 was not live before, so it is built fresh after recreation and still comes up
        // hidden.
        assertEquals(View.GONE, page(0).findViewById(R.id.captionLayout).getVisibility());
    }

    /**
     * Checks that the chooser wraps a send intent granting read access to a provider URI whose
     * content equals the photo's bytes, and that exactly one .jpg copy sits in the files
     * directory.
     */
    private void assertSharesPhoto(Intent chooser, int photo) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev623845.app705399.provider", uri.getAuthority());
        assertEquals(1, activity.getFilesDir().listFiles((File f) -> f.getName().endsWith(".jpg")).length);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Screens.photoBytes(photo), in.readAllBytes());
        }
    }

    @Test
    public void shareFromTheMenuAndTheLongPressSendsACopyThroughTheFileProvider() throws Exception {
        start(3);
        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), 3);
        // Emptying the files directory keeps the one-copy check true for the next share.
        for (File f : activity.getFilesDir().listFiles()) {
            f.delete();
        }
        activity.viewPager.setCurrentItem(1, false);
        Screens.longPress(activity, page(1).findViewById(R.id.photo), 3);
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity(), 1);

        // When the copy can't be written, the menu's share starts nothing.
        for (File f : activity.getFilesDir().listFiles()) {
            f.delete();
        }
        File files = activity.getFilesDir();
        // Replacing the files directory with a plain file makes writing the copy fail.
        files.delete();
        files.createNewFile();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperFromTheMenuAndTheLongPressStartsTheSetAsChooserForTheShownPhoto() throws Exception {
        start(1);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission, the menu item first requests it with code 2, and the grant then
        // resumes it.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        Screens.assertSetAsChooser(shadowOf(activity).getNextStartedActivity(), "wallpaper.jpg", 1);

        // With the permission now held, the long press goes straight through, and this second copy
        // is named wallpaper1.jpg.
        Screens.longPress(activity, page(1).findViewById(R.id.photo), 1);
        Screens.assertSetAsChooser(shadowOf(activity).getNextStartedActivity(), "wallpaper1.jpg", 1);

        // With nothing resolving the chooser, the menu item falls back to setting the wallpaper
        // directly, confirmed by the toast after the broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereTheDeviceAllowsNoWallpaperTheItemsAreAbsent() {
        // Forbidding wallpaper changes makes DeviceCheck.isRestricted true from API 24 on; the
        // set-as-wallpaper item is then left out, while captions and share remain.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        start(0);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.share));
    }
}

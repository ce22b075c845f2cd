/*
 * Starts whatever activity the package manager gives as the launch intent and waits until each
 * thumbnail in the grid has a drawable. It then draws the window into a bitmap and checks the
 * grid's child count, column count and cell width. Native graphics mode is what lets drawing to
 * the Canvas produce real pixels for the PNG.
 */
package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app from its launcher entry, prints what the screen shows and saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherShowsOneLoadedThumbnailPerPhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name is loaded by reflection so the test follows the manifest's launcher entry
        // rather than a fixed class.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        Screens.waitFor(() -> {
            // Only children currently attached to the grid are checked; an empty grid counts as
            // done.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        View decor = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The relative path resolves against the working directory, which must already contain
        // target.
        try (FileOutputStream out = new FileOutputStream("target/Gallery114339.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        System.out.println("Screen: " + activity.getTitle() + ", " + grid.getChildCount()
                + " thumbnails in " + columns + " columns; picture in target/Gallery114339.png");

        String[] thumbnails = context.getResources().getStringArray(R.array.Gallery114339_photo_index_files);
        // One child per index file means every thumbnail fits on screen at once.
        assertEquals(thumbnails.length, grid.getChildCount());
        for (String file : thumbnails) {
            assertNotNull(ImageLoader.getInstance(context).loadDrawable(
                    "Gallery114339/gallery_705399_623845_114339/" + file, null));
        }
        // The default 320x470 display: a third of 470 is 156, min(106, 156) = 106 fits 3.02 times, rounded up to 4.
        assertEquals(4, columns);
        // Each of the 4 columns on the 320-wide display is 320 / 4 = 80 wide.
        assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getWidth());
    }
}

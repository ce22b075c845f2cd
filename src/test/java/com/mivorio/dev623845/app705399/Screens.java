package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper until a condition holds; long-presses a view. */
final class Screens {
    private Screens() {
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Builds the view's context menu as the window does on a long press and picks the item of the group. */
    static void longPress(Activity activity, View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                assertTrue(activity.onContextItemSelected(item));
                return;
            }
        }
        throw new AssertionError("no context menu item in group " + group);
    }
}

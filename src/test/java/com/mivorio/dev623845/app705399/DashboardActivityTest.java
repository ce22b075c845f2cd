/*
 * Robolectric tests of DashboardActivity through three subclasses: hiding the action bar, finding
 * the screen's position in the activity class list, and the options menu's share item. Bare hides
 * the bar only for its own exact class, so Listed and Unlisted keep it.
 */
package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    public static class Bare extends DashboardActivity {
        @Override
        protected boolean showContentAd() {
            return true;
        }

        @Override
        protected boolean hideActionBar() {
            // Comparing getClass() means subclasses inherit the content-ad setting but not the
            // hidden bar.
            return getClass() == Bare.class;
        }
    }

    public static class Listed extends Bare {
        @Override
        public String[] getActivityClasses() {
            // Listed names itself second, by its nested-class binary name relative to the package,
            // so its expected index is 1.
            return new String[] {"Gallery114339", "DashboardActivityTest$Listed"};
        }
    }

    public static class Unlisted extends Bare {
    }

    @Test
    public void hideActionBarHidesTheBar() {
        Bare activity = Robolectric.buildActivity(Bare.class).setup().get();
        assertFalse(activity.getSupportActionBar().isShowing());
        // -1 marks a class not found in the activity list.
        assertEquals(-1, activity.activityIndex);
    }

    @Test
    public void activityIndexIsThePositionInTheActivityList() {
        assertEquals(1, Robolectric.buildActivity(Listed.class).setup().get().activityIndex);
        Unlisted unlisted = Robolectric.buildActivity(Unlisted.class).setup().get();
        assertTrue(unlisted.getSupportActionBar().isShowing());
        assertEquals(-1, unlisted.activityIndex);
    }

    @Test
    public void shareItemStartsTheAppShareChooserAndOtherItemsFallThrough() {
        Unlisted activity = Robolectric.buildActivity(Unlisted.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The menu holds exactly one item, the share item.
        assertEquals(1, menu.size());
        MenuItem share = menu.findItem(R.id.share);
        assertTrue(activity.onOptionsItemSelected(share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's title is the share_using string.
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        // An item the dashboard doesn't handle returns false and starts nothing.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

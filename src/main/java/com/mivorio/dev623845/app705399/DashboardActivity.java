/*
 * Base activity for dashboard screens, configured by subclasses through hideActionBar and
 * showContentAd. On create it either hides the action bar or, when the bar stays, finds this
 * class's position in getActivityClasses by comparing full class names. It then places a banner when
 * asked and always loads ads. The options menu adds an always-visible share action that opens a
 * share intent, and other items go to AppSettings before the default handling.
 */
package com.mivorio.dev623845.app705399;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

@SuppressWarnings({"UnusedDeclaration"})
public abstract class DashboardActivity extends MivorioActivity {
    private ImageView headerImage;
    // Position of this activity's class in getActivityClasses; stays -1 when the action bar is
    // hidden or no name matches.
    int activityIndex = -1;

	// Create the activity.
	@Override
	public void onCreate (final Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
        final boolean hideActionBar = hideActionBar();
        if (hideActionBar) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        } else {
            if (activityIndex == -1) {
                final String[] activities = getActivityClasses();
                final String myActivityName = getClass().getName();
                final String packageNamePrefix = getPackageName() + ".";
                activityIndex = -1;
                for (int i = 0, len = activities.length; i < len; i++) {
                    // Entries are names relative to the package, so the package name plus a dot is
                    // prepended; an entry X matches the class named package.X.
                    final String testActivityName = packageNamePrefix + activities[i];
                    if (myActivityName.equals(testActivityName)) {
                        activityIndex = i;
                        break;
                    }
                }
            }
        }

        if (showContentAd())
            AdManager.showBanner(this, findViewById(R.id.contentAdLayout));
        AdManager.loadAds();
	}

    protected abstract boolean showContentAd();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// On destroy, the header's image and background drawables are cleared and the reference is
		// dropped.
		if (headerImage != null) {
			headerImage.setImageDrawable(null);
			headerImage.setBackgroundDrawable(null);
			headerImage = null;
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null)
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);

			// add the share menu item separately so we can set properties
		final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.share) {
			startActivity(ShareIntents.createShareIntent(this));
			return true;
		} 
		else if (!AppSettings.handleMenuItem(this, item)) {
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}

    protected abstract boolean hideActionBar();
}

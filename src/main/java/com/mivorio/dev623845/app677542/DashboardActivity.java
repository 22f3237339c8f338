/*
 * Base for dashboard screens. On creation it hides the action bar title or, when the bar is shown,
 * records where this activity's class appears among the navigation item names. When the subclass
 * opts in, it also loads a content ad, and on every creation it reports the screen to AdLoader.
 * The options menu combines the dashboard menu with a share action. Selections go to the share
 * intent first, then OptionsMenuHelper, then the superclass.
 */
package com.mivorio.dev623845.app677542;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView headerImage;
    /**
     * Stays -1 when the action bar is hidden or when no navigation item names this class.
     */
    int matchedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        } else if (matchedIndex == -1) {
            int index = -1;
            String[] navItems = getNavigationItems();
            String activityName = this.getClass().getName();
            String packagePrefix = getPackageName() + ".";
            // Each candidate is the package name plus "." plus the item. For example, package
            // "com.x" and item "HomeActivity" match a class named com.x.HomeActivity. The first
            // match wins.
            for (int i = 0, n = navItems.length; i < n; i++) {
                if (activityName.equals(packagePrefix + navItems[i])) {
                    index = i;
                    break;
                }
            }
            matchedIndex = index;
        }

        // When this returns true, the ad is loaded into the view with id contentAdLayout.
        if (shouldShowContentAd()) {
            LinearLayout nativeAdsLayout = findViewById(R.id.contentAdLayout);
            AdLoader.loadContentAd(this, nativeAdsLayout);
        }

        AdLoader.onScreenCreated();
    }


    protected abstract boolean isActionBarHidden();

    protected abstract boolean shouldShowContentAd();
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        if (null != mi) {
            mi.inflate(R.menu.dashboard_options_menu, menu);
        }
        // add some useful buttons to the options menu as action bar buttons
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (null != item) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if(null != item) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both drawables and the field, so that the view holds no images after the activity
        // is destroyed.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.share) {
            startActivity(WallpaperSupport.createShareIntent(this));
            return true;
        } else {
            // Returns true when OptionsMenuHelper or the superclass handles the item, and false
            // only when neither does.
            if (!OptionsMenuHelper.handleItemSelected(this, item)) {
                if (!super.onOptionsItemSelected(item)) {
                    return false;
                }
            }

            return true;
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
}

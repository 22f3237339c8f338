package com.mivorio.dev623845.app677542;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Handles the options menu items that every screen shares. dashboard_options_menu holds none yet,
 * so that is Up, which returns to the screen that opened this one.
 */
public final class OptionsMenuHelper {
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        // Up finishes this screen rather than starting its parent; other items return false for
        // the caller.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}

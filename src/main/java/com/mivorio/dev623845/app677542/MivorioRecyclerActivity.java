package com.mivorio.dev623845.app677542;

import android.os.Bundle;

/**
 * Base of the screens in the navigation list: sets the screen up as soon as it is created.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so layout, title and Up are applied to a created activity.
        setupActivity();
    }

    protected String[] getNavigationItems() {
        return getActivityClasses();
    }
}

package com.mivorio.dev623845.app677542;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen of the app: each subclass gives its layout, title and navigation, and
 * setupActivity() applies them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isBackEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActionBarTitle();

    protected abstract boolean shouldShowAds();

    protected abstract void showLayout();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void loadAds() {
    }

    /**
     * The layout goes in before the action bar is touched, and ads come last.
     */
    protected void setupActivity() {
        showLayout();

        ActionBar actionBar = getSupportActionBar();
        // Null for themes without an action bar; then title and Up are skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActionBarTitle());
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
        }

        if (shouldShowAds()) {
            loadAds();
        }
    }

    /**
     * Purchase check. There is no billing service here, so every product reads as unpaid.
     */
    static class ContentGate {
        boolean isUnlocked(Context context, String productId) {
            return false;
        }
    }
}

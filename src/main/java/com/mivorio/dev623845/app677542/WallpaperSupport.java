package com.mivorio.dev623845.app677542;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
    /**
     * Whether a separate wallpaper module takes over from the gallery's own wallpaper action.
     * This app has none, so the gallery keeps its own.
     */
    public static boolean isAvailable() {
        return false;
    }

    /**
     * A chooser for the text that recommends this app.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_app_message takes two arguments, the app name and then the package name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_message,
                activity.getString(R.string.app_name), activity.getPackageName()));
        // Wrapped in a chooser, so the user picks an app each time.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}

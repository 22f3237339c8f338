package com.mivorio.dev623845.app677542;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, the fallback when no app takes a photo to set as wallpaper.
 */
public final class WallpaperHelper {
    /** Whether this helper can take over: the same as having the picker. */
    public static boolean isSupported() {
        return hasChooser();
    }

    public static boolean hasChooser() {
        // Needs MivorioApplication.onCreate to have run, as getInstance is null before then.
        return MivorioApplication.getInstance().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
    }

    public static void openChooser(Activity activity) {
        // Call only after hasChooser; startActivity throws when nothing handles this action.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

package com.mivorio.dev623845.app677542;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DeviceInfo {
    public static boolean isTablet(Context context) {
        // Compares the size bucket, not pixels; the mask keeps only the size bits, so large and
        // xlarge both count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The ideal width in pixels of a whole grid: the shorter side of the screen, as the photo
     * index sizes three thumbnails across it.
     */
    public static int getIdealGridWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side gives the same width in portrait and landscape.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}

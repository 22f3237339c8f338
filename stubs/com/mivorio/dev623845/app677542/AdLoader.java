// Stand-in for the ad network's loader, which is not rebuilt here: it shows no ads and leaves
// the ad slots empty.
package com.mivorio.dev623845.app677542;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    public static void showAds(Activity activity, LinearLayout adLayout) {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void onScreenCreated() {
    }
}

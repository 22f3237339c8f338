/*
 * Starts the given intent from the given activity and adds nothing to it.
 */
package com.mivorio.dev623845.app677542;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

// Stand-in for the ad network's agent, which is not rebuilt here: it has no key to give, so it
// answers 0.
package com.mivorio.dev623845.app677542;

import android.content.Context;

public final class Agent {
    public static int getAppKey(Context context) {
        return 0;
    }
}

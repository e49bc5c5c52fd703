// Stand-in for the ad network's loader, which can't be had here: it loads no ad, and the ad area
// stays empty.
package com.weltarel.Sadimages;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    public static void loadAd(final Activity activity, final LinearLayout adLayout) {
        // No ad network: nothing to load
    }
}

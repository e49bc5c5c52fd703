/*
 * Starts the given intent from the given activity, unchanged.
 */
package com.weltarel.Sadimages;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    public static void launch(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}

/*
 * Version checks that steer how the wallpaper option proceeds, plus the launch of the system's
 * wallpaper picker.
 */
package com.weltarel.Sadimages;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

// The checks around the "Set as" chooser
public final class WallpaperSupport {
    // From API 9 on the "Set as" chooser is asked for; older devices set the wallpaper directly.
    public static boolean useChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    // Before API 5 there is no WallpaperManager to fall back on, so the launcher's own picker is
    // the only way left.
    public static boolean canHandleMissingActivity() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    public static void handleMissingActivity(final Activity activity) {
        // If no activity handles ACTION_SET_WALLPAPER, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

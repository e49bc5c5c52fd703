/*
 * Holds fixed answers that the app reads as build switches.
 */
package com.weltarel.Sadimages;

// The build's switches
public final class BuildFlags {
    // This build offers "set as wallpaper".
    public static boolean isWallpaperDisabled() {
        return false;
    }
}

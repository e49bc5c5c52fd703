// Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods, so on
// SDK 35 WallpaperManager can't load without it. Nothing calls it: its name is enough.
package android.app.wallpaper;

public final class WallpaperDescription {
}

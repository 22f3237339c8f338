// Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which SDK 35's android-all
// lacks, so WallpaperManager fails to load; this empty stand-in lets it load on SDK 35.
package android.app.wallpaper;

/**
 * Kept empty; only this package and class name have to match.
 */
public final class WallpaperDescription {
}

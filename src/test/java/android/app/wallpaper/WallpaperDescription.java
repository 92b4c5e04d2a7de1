package android.app.wallpaper;

/**
 * Test-only: a framework class of API 36 that Robolectric's ShadowWallpaperManager names in its
 * method signatures; SDK 35's android-all lacks it, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}

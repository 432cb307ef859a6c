package android.app.wallpaper;

/**
 * Host patch, tests only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, so
 * on SDK 35 WallpaperManager can't load without it. It is never used as a value.
 */
public final class WallpaperDescription {
}

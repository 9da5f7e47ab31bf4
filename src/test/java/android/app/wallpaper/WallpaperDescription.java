package android.app.wallpaper;

/**
 * Test-class-path shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager keeps fields of
 * this API 36 type, which the SDK 35 android-all jar lacks, so WallpaperManager fails to load
 * (NoClassDefFoundError) without it. Nothing reads it.
 */
public final class WallpaperDescription {
}

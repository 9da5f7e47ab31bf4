/*
 * Contract through which WallpaperListActivity receives its presenter; DaggerWallpaperListInjector
 * implements it.
 */
package net.obrarix.ui.wallpapers.list;

public interface WallpaperListInjector {
    void inject(WallpaperListActivity activity);
}

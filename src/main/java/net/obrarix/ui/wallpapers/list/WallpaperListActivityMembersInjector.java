package net.obrarix.ui.wallpapers.list;

import f.a;

/**
* Injects the presenter into {@link WallpaperListActivity}.
*/
public final class WallpaperListActivityMembersInjector implements a<WallpaperListActivity> {
  
  /**
   * Writes the field directly, so WallpaperListActivity.presenter must stay non-private.
   */
  public static void injectPresenter(WallpaperListActivity instance, WallpaperListPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Assigns a WallpaperListPresenter to the activity's package-private presenter field.
 * injectMembers takes the presenter from its provider. The static injectPresenter is what
 * DaggerWallpaperListInjector calls directly with a presenter it has already obtained.
 */
package net.obrarix.ui.wallpapers.list;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
* Injects the presenter into {@link WallpaperListActivity}.
*/
public final class WallpaperListActivityMembersInjector implements MembersInjector<WallpaperListActivity> {
  private final Provider<WallpaperListPresenter> presenterProvider;

  public WallpaperListActivityMembersInjector(Provider<WallpaperListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WallpaperListActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WallpaperListActivity instance, WallpaperListPresenter presenter) {
    instance.presenter = presenter;
  }
}

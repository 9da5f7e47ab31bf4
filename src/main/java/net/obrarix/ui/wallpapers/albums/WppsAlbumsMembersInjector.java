/*
 * Member injector that assigns the albums presenter to the activity's package-private field. The
 * static helper lets the component inject a presenter it already holds.
 */
package net.obrarix.ui.wallpapers.albums;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WppsAlbumsMembersInjector implements MembersInjector<WppsAlbumsActivity> {
  private final Provider<AlbumsPresenter> presenterProvider;

  public WppsAlbumsMembersInjector(Provider<AlbumsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WppsAlbumsActivity instance) {
    // Takes a presenter from the provider on each call.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WppsAlbumsActivity instance, AlbumsPresenter presenter) {
    instance.presenter = presenter;
  }
}

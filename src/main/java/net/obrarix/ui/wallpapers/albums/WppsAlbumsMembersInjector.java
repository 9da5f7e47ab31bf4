package net.obrarix.ui.wallpapers.albums;

public final class WppsAlbumsMembersInjector implements f.a<WppsAlbumsActivity> {
  public static void injectPresenter(WppsAlbumsActivity instance, AlbumsPresenter presenter) {
    // Writes the package-private field directly, so presenter must stay non-private.
    instance.presenter = presenter;
  }
}

/*
 * Injection contract for the albums activity; the Dagger class implements it.
 */
package net.obrarix.ui.wallpapers.albums;

public interface WppsAlbumsComponent {

  void inject(WppsAlbumsActivity activity);
}

/*
 * Contract through which a GenresActivity receives its presenter.
 */
package net.obrarix.ui.genres;

public interface GenresComponent {

    void inject(GenresActivity activity);

}

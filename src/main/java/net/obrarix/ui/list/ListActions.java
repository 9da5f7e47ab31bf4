/*
 * Callbacks for toggling favorites, reloading the list and showing the loading state.
 */
package net.obrarix.ui.list;

public interface ListActions {
    void removeFavorite(long localId);

    void addFavorite(long id);

    void refresh();
    void showLoading();
}

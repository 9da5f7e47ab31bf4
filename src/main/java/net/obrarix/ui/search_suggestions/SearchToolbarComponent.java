/*
 * Declares the one injection this screen needs: its presenter.
 */
package net.obrarix.ui.search_suggestions;

public interface SearchToolbarComponent {

    void inject(SearchToolbarActivity searchToolbarActivity);

}

package net.obrarix.ui.search_suggestions;

public final class SearchToolbarActivity_MembersInjector
        implements f.a<SearchToolbarActivity> {

    /**
     * Writes the package-private field directly, so that field must not become private.
     */
    public static void injectPresenter(SearchToolbarActivity instance, SearchPresenter presenter) {
        instance.presenter = presenter;
    }
}

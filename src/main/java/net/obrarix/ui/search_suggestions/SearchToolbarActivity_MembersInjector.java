/*
 * Sets an activity's presenter field from a provider; the static injectPresenter lets a component
 * assign a presenter it already obtained without creating this object.
 */
package net.obrarix.ui.search_suggestions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchToolbarActivity_MembersInjector
        implements MembersInjector<SearchToolbarActivity> {
    private final Provider<SearchPresenter> presenterProvider;

    public SearchToolbarActivity_MembersInjector(Provider<SearchPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(SearchToolbarActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(SearchToolbarActivity instance, SearchPresenter presenter) {
        // A direct field write, so presenter must stay visible within this package.
        instance.presenter = presenter;
    }
}

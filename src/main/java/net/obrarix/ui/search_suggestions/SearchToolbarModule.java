/*
 * Supplies SearchPresenter instances tied to the activity captured at construction, combined with
 * the repository passed in by the caller.
 */
package net.obrarix.ui.search_suggestions;

import app.ringtones.data.RingtonesRepository;

public class SearchToolbarModule {

    private SearchToolbarActivity activity;

    public SearchToolbarModule(SearchToolbarActivity activity) {
        this.activity = activity;
    }

    SearchPresenter providePresenter(RingtonesRepository apiComponent) {
        return new SearchPresenter(activity, apiComponent);
    }
}

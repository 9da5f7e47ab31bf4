/*
 * Wires the search-suggestion screen's dependencies: a builder collects a SearchToolbarModule and
 * an AppComponent2, the constructor turns them into providers, and inject hands the activity its
 * presenter. The repository is requested from AppComponent2 whenever its provider is asked. The
 * presenter provider is wrapped in DoubleCheck, so one component instance creates at most one
 * SearchPresenter. Both builder inputs must be set before build.
 */
package net.obrarix.ui.search_suggestions;

import app.di2.AppComponent2;

import app.ringtones.data.RingtonesRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSearchToolbarComponent implements SearchToolbarComponent {
    private Provider<RingtonesRepository> apiDataSourceProvider;

    private Provider<SearchPresenter> presenterProvider;

    private DaggerSearchToolbarComponent(SearchToolbarModule searchToolbarModuleParam, AppComponent2 appComponentParam) {
        initialize(searchToolbarModuleParam, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SearchToolbarModule searchToolbarModuleParam, final AppComponent2 appComponentParam) {
        // Asks the parent component for the repository only when called, so nothing is fetched
        // until the presenter is first built.
        this.apiDataSourceProvider = new ApiDataSourceProvider(appComponentParam);
        // DoubleCheck memoizes the factory's result, so repeated inject calls on this component
        // hand out the same presenter.
        this.presenterProvider = DoubleCheck.provider(PresenterFactory.create(searchToolbarModuleParam, apiDataSourceProvider));
    }

    @Override
    public void inject(SearchToolbarActivity activity) {
        injectSearchToolbarActivity(activity);
    }

    private SearchToolbarActivity injectSearchToolbarActivity(SearchToolbarActivity instance) {
        // This get is what first constructs the presenter, and that constructor starts its
        // suggestion stream.
        SearchToolbarActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private SearchToolbarModule module;
        private AppComponent2 appComponent;

        private Builder() {
        }

        public SearchToolbarComponent build() {
            // Throws IllegalStateException naming the missing class if module or appComponent was
            // never set.
            Preconditions.checkBuilderRequirement(module, SearchToolbarModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
            return new DaggerSearchToolbarComponent(module, appComponent);
        }

        public Builder module(SearchToolbarModule module) {
            // Null is rejected at the setter, so build only has to catch setters that were never
            // called.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent2 appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class ApiDataSourceProvider implements Provider<RingtonesRepository> {
        private final AppComponent2 appComponent;

        ApiDataSourceProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RingtonesRepository get() {
            RingtonesRepository apiComponent = appComponent.ringtonesRepository();
            // A null repository fails here with a NullPointerException rather than later inside
            // the presenter.
            Preconditions.checkNotNull(apiComponent, "Cannot return null from a non-@Nullable component method");
            return apiComponent;
        }
    }
}

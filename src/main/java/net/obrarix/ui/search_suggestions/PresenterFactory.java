/*
 * Builds a SearchPresenter on demand by pulling a repository from its provider and passing it to
 * SearchToolbarModule.providePresenter. Each get call makes a fresh presenter, so sharing one
 * instance is left to whatever wraps this factory.
 */
package net.obrarix.ui.search_suggestions;

import app.ringtones.data.RingtonesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<SearchPresenter> {
    private final SearchToolbarModule module;

    private final Provider<RingtonesRepository> apiDataSourceProvider;

    public PresenterFactory(SearchToolbarModule module,
                            Provider<RingtonesRepository> apiDataSourceProvider) {
        this.module = module;
        this.apiDataSourceProvider = apiDataSourceProvider;
    }

    @Override
    public SearchPresenter get() {
        // The repository provider is asked again on every call; nothing is cached here.
        return proxyProvidePresenter(module, apiDataSourceProvider.get());
    }

    public static PresenterFactory create(SearchToolbarModule module,
                                          Provider<RingtonesRepository> apiDataSourceProvider) {
        return new PresenterFactory(module, apiDataSourceProvider);
    }

    public static SearchPresenter proxyProvidePresenter(SearchToolbarModule instance,
                                                        RingtonesRepository apiComponent) {
        // A null presenter from the module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.providePresenter(apiComponent), "Cannot return null from a non-@Nullable @Provides method");
    }
}

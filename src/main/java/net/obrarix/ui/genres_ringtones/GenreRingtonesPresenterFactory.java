/*
 * Adapts the module's providePresenter to Dagger's Factory. get pulls a repository and purchase
 * checker from their providers and asks the module for a new presenter each time. Caching comes
 * from the DoubleCheck wrapper the component puts around this factory.
 */
package net.obrarix.ui.genres_ringtones;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import net.obrarix.ui.list.RingtonesListPresenter;

public final class GenreRingtonesPresenterFactory implements Factory<RingtonesListPresenter> {
    private final GenreRingtonesModule module;
    private final Provider<RingtonesRepository> repositoryProvider;
    private final Provider<PurchaseChecker> analyticsProvider;

    public GenreRingtonesPresenterFactory(GenreRingtonesModule module, Provider<RingtonesRepository> repositoryProvider, Provider<PurchaseChecker> analyticsProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public RingtonesListPresenter get() {
        return providePresenter(module, repositoryProvider.get(), analyticsProvider.get());
    }

    public static RingtonesListPresenter providePresenter(GenreRingtonesModule instance, RingtonesRepository repository, PurchaseChecker analytics) {
        // A null from the module becomes a NullPointerException with this message instead of
        // reaching the activity.
        return Preconditions.checkNotNull(instance.providePresenter(repository, analytics), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static counterpart of the constructor with the same parameter order.
     */
    public static GenreRingtonesPresenterFactory create(GenreRingtonesModule module, Provider<RingtonesRepository> repositoryProvider, Provider<PurchaseChecker> analyticsProvider) {
        return new GenreRingtonesPresenterFactory(module, repositoryProvider, analyticsProvider);
    }
}

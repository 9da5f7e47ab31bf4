/*
 * Dagger factory for CollectionsPresenter: get takes a repository and a PurchaseChecker from its
 * providers on each call and passes them to CollectionsModule.createPresenter through the static
 * provideCollectionsPresenter. create is a plain constructor wrapper the component uses. It caches
 * nothing; the component wraps it for that.
 */
package net.obrarix.ui.collections;

import app.collections.data.CollectionsRepository;
import app.purchase.PurchaseChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CollectionsPresenterFactory implements Factory<CollectionsPresenter> {
    private final CollectionsModule module;
    private final Provider<CollectionsRepository> repositoryProvider;
    private final Provider<PurchaseChecker> dependencyProvider;

    public CollectionsPresenterFactory(CollectionsModule module, Provider<CollectionsRepository> repositoryProvider, Provider<PurchaseChecker> dependencyProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static CollectionsPresenter provideCollectionsPresenter(CollectionsModule instance, CollectionsRepository repository, PurchaseChecker purchaseChecker) {
        CollectionsPresenter presenter = instance.createPresenter(repository, purchaseChecker);
        // Throws NullPointerException with this message if the module returns null;
        // createPresenter returns a new object, so this does not fire with the module shown.
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    public static CollectionsPresenterFactory create(CollectionsModule module, Provider<CollectionsRepository> repositoryProvider, Provider<PurchaseChecker> dependencyProvider) {
        return new CollectionsPresenterFactory(module, repositoryProvider, dependencyProvider);
    }

    @Override
    public CollectionsPresenter get() {
        return provideCollectionsPresenter(module, repositoryProvider.get(), dependencyProvider.get());
    }
}

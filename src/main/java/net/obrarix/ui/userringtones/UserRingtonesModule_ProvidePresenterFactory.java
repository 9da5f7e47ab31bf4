/*
 * Builds a UserRingtonesPresenter by resolving the repository and purchase-checker providers and
 * passing both to UserRingtonesModule.providePresenter. It caches nothing itself;
 * UserRingtonesComponentImpl wraps it in DoubleCheck so the presenter is built only once per
 * component.
 */
package net.obrarix.ui.userringtones;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

public final class UserRingtonesModule_ProvidePresenterFactory implements Factory<UserRingtonesPresenter> {
  private final UserRingtonesModule module;

  private final Provider<RingtonesRepository> repositoryProvider;

  private final Provider<PurchaseChecker> screenDependencyProvider;

  public UserRingtonesModule_ProvidePresenterFactory(UserRingtonesModule module, Provider<RingtonesRepository> repositoryProvider, Provider<PurchaseChecker> screenDependencyProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.screenDependencyProvider = screenDependencyProvider;
  }

  @Override
  public UserRingtonesPresenter get() {
    // Every get resolves both providers again, so each call builds a new presenter.
    return providePresenter(module, repositoryProvider.get(), screenDependencyProvider.get());
  }

  public static UserRingtonesPresenter providePresenter(UserRingtonesModule instance, RingtonesRepository ringtonesRepository, PurchaseChecker purchaseChecker) {
    UserRingtonesPresenter presenter = instance.providePresenter(ringtonesRepository, purchaseChecker);
    // If the module returns null, a NullPointerException with this message is thrown and nothing
    // is injected.
    Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }

  /**
   * Static creator used by UserRingtonesComponentImpl.initialize; it is the same as calling the
   * constructor.
   */
  public static UserRingtonesModule_ProvidePresenterFactory create(UserRingtonesModule module, Provider<RingtonesRepository> repositoryProvider, Provider<PurchaseChecker> screenDependencyProvider) {
    return new UserRingtonesModule_ProvidePresenterFactory(module, repositoryProvider, screenDependencyProvider);
  }
}

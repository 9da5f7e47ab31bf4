package net.obrarix.ui.userringtones;

import app.di.b;
import app.di.d_2;

import h.a.a;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

/**
 * Builds a presenter through the module, pulling fresh dependencies from both providers on each
 * get.
 */
public final class UserRingtonesModule_ProvidePresenterFactory implements b<UserRingtonesPresenter> {
  private final UserRingtonesModule module;

  private final a<RingtonesRepository> repositoryProvider;

  private final a<PurchaseChecker> screenDependencyProvider;

  public UserRingtonesModule_ProvidePresenterFactory(UserRingtonesModule module, a<RingtonesRepository> repositoryProvider, a<PurchaseChecker> screenDependencyProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.screenDependencyProvider = screenDependencyProvider;
  }

  @Override
  public UserRingtonesPresenter get() {
    return providePresenter(module, repositoryProvider.get(), screenDependencyProvider.get());
  }

  public static UserRingtonesPresenter providePresenter(UserRingtonesModule instance, RingtonesRepository ringtonesRepository, PurchaseChecker purchaseChecker) {
    UserRingtonesPresenter presenter = instance.providePresenter(ringtonesRepository, purchaseChecker);
    d_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }

  public static UserRingtonesModule_ProvidePresenterFactory create(UserRingtonesModule module, a<RingtonesRepository> repositoryProvider, a<PurchaseChecker> screenDependencyProvider) {
    return new UserRingtonesModule_ProvidePresenterFactory(module, repositoryProvider, screenDependencyProvider);
  }
}

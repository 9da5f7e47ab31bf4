/*
 * A Dagger factory that creates the presenter by resolving the repository and purchase checker
 * providers and passing them to the module. It keeps no instance, so each get builds a new
 * presenter; the component wraps it in DoubleCheck to reuse one.
 */
package net.obrarix.ui.notification_ringtones;

import javax.inject.Provider;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.obrarix.ui.list.RingtonesListPresenter;

public final class NotificationRingtonesModule_ProvidePresenterFactory implements Factory<RingtonesListPresenter> {
  private final NotificationRingtonesModule module;

  private final Provider<RingtonesRepository> interactorProvider;

  private final Provider<PurchaseChecker> componentProvider;

  public NotificationRingtonesModule_ProvidePresenterFactory(NotificationRingtonesModule module,
      Provider<RingtonesRepository> interactorProvider,
      Provider<PurchaseChecker> componentProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.componentProvider = componentProvider;
  }

  public static RingtonesListPresenter providePresenter(NotificationRingtonesModule module,
      RingtonesRepository interactor, PurchaseChecker purchaseChecker) {
    // Rejects a null result from the module with a NullPointerException that carries this message.
    return Preconditions.checkNotNull(module.providePresenter(interactor, purchaseChecker), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NotificationRingtonesModule_ProvidePresenterFactory create(NotificationRingtonesModule module,
      Provider<RingtonesRepository> interactorProvider,
      Provider<PurchaseChecker> componentProvider) {
    return new NotificationRingtonesModule_ProvidePresenterFactory(module, interactorProvider, componentProvider);
  }

  @Override
  public RingtonesListPresenter get() {
    // Both providers are resolved on every call, before the module method runs.
    return providePresenter(module, interactorProvider.get(), componentProvider.get());
  }
}

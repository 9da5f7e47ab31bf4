/*
 * Factory that builds the main list presenter through MainModule.provideScreen. Each get fetches a
 * repository and a purchase checker from providers that read AppComponent2 again each time, and
 * hands them to the module. A null presenter becomes a NullPointerException. DaggerMainComponent
 * caches the result with DoubleCheck, so the module's view lookup and setView run once per
 * component.
 */
package net.obrarix.ui.main;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.obrarix.ui.list.RingtonesListPresenter;

public final class MainModule_ProvideScreenFactory implements Factory<RingtonesListPresenter> {
  private final MainModule module;

  private final Provider<RingtonesRepository> serviceProvider;

  private final Provider<PurchaseChecker> analyticsProvider;

  public MainModule_ProvideScreenFactory(MainModule module,
      Provider<RingtonesRepository> serviceProvider,
      Provider<PurchaseChecker> analyticsProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RingtonesListPresenter get() {
    // The repository is fetched before the checker, and both are fetched before the module builds
    // the presenter.
    return provideScreen(module, serviceProvider.get(), analyticsProvider.get());
  }

  public static MainModule_ProvideScreenFactory create(MainModule module,
      Provider<RingtonesRepository> serviceProvider,
      Provider<PurchaseChecker> analyticsProvider) {
    // Only captures the module and the providers; nothing is built until get is called.
    return new MainModule_ProvideScreenFactory(module, serviceProvider, analyticsProvider);
  }

  /**
   * Same as get with the dependencies passed in directly. The module's result goes to Preconditions.checkNotNull with
   * the non-null message.
   */
  public static RingtonesListPresenter provideScreen(MainModule instance,
      RingtonesRepository service, PurchaseChecker analytics) {
    RingtonesListPresenter provided = instance.provideScreen(service, analytics);
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
}

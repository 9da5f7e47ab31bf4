/*
 * Factory that builds a DrawerController through MainModule.provideHelper. Each get asks both
 * providers for a purchase checker and preferences, then passes them to the module.
 * DaggerMainComponent wraps this factory in DoubleCheck, so get runs once per component there.
 */
package net.obrarix.ui.main;

import app.purchase.PurchaseChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.obrarix.app.preferences.AppPreferences;

public final class MainModule_ProvideHelperFactory implements Factory<DrawerController> {
  private final MainModule module;

  private final Provider<PurchaseChecker> analyticsProvider;

  private final Provider<AppPreferences> purchaseStatusProvider;

  public MainModule_ProvideHelperFactory(MainModule module,
      Provider<PurchaseChecker> analyticsProvider,
      Provider<AppPreferences> purchaseStatusProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
    this.purchaseStatusProvider = purchaseStatusProvider;
  }

  @Override
  public DrawerController get() {
    // Both providers are asked on every get, before the module is called; an exception from either
    // stops construction.
    return provideHelper(module, analyticsProvider.get(), purchaseStatusProvider.get());
  }

  public static MainModule_ProvideHelperFactory create(MainModule module,
      Provider<PurchaseChecker> analyticsProvider,
      Provider<AppPreferences> purchaseStatusProvider) {
    // Only captures the module and the two providers; nothing is built until get is called.
    return new MainModule_ProvideHelperFactory(module, analyticsProvider, purchaseStatusProvider);
  }

  public static DrawerController provideHelper(MainModule instance, PurchaseChecker analytics,
      AppPreferences purchaseStatus) {
    DrawerController provided = instance.provideHelper(analytics, purchaseStatus);
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
}

package net.obrarix.ui.main;

import app.purchase.PurchaseChecker;

import app.di.b;
import app.di.d_2;

import h.a.a;

import net.obrarix.app.preferences.AppPreferences;

/**
 * Each get builds a new DrawerController, with the purchase checker and preferences read from the
 * providers at that moment.
 */
public final class MainModule_ProvideHelperFactory implements b<DrawerController> {
  private final MainModule module;

  private final a<PurchaseChecker> analyticsProvider;

  private final a<AppPreferences> purchaseStatusProvider;

  public MainModule_ProvideHelperFactory(MainModule module,
      a<PurchaseChecker> analyticsProvider,
      a<AppPreferences> purchaseStatusProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
    this.purchaseStatusProvider = purchaseStatusProvider;
  }

  @Override
  public DrawerController get() {
    return provideHelper(module, analyticsProvider.get(), purchaseStatusProvider.get());
  }

  public static MainModule_ProvideHelperFactory create(MainModule module,
      a<PurchaseChecker> analyticsProvider,
      a<AppPreferences> purchaseStatusProvider) {
    return new MainModule_ProvideHelperFactory(module, analyticsProvider, purchaseStatusProvider);
  }

  /**
   * Arguments keep the provider order, analytics then purchaseStatus, matching
   * MainModule.provideHelper.
   */
  public static DrawerController provideHelper(MainModule instance, PurchaseChecker analytics,
      AppPreferences purchaseStatus) {
    DrawerController provided = instance.provideHelper(analytics, purchaseStatus);
    d_2.c(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
}

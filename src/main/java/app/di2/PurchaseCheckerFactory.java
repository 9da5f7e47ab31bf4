package app.di2;

import android.app.Application;

import app.purchase.PurchaseChecker;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.reporting.CrashReporter;

/**
 * Builds a new PurchaseChecker on every get(); nothing is cached here.
 */
public final class PurchaseCheckerFactory implements f.b.b<PurchaseChecker> {
  /**
   * Only forwards its arguments to the constructor.
   */
  public static PurchaseCheckerFactory create(
      AppInitModule module,
      h.a.a<Application> applicationProvider,
      h.a.a<AppPreferences> settingsProvider,
      h.a.a<FirebaseTokenManager> networkProvider,
      h.a.a<CrashReporter> reportingProvider) {
    return new PurchaseCheckerFactory(
        module,
        applicationProvider,
        settingsProvider,
        networkProvider,
        reportingProvider);
  }

  /**
   * Static form for callers already holding all four dependencies; same provider call and null
   * message as get().
   */
  public static PurchaseChecker proxyProvidePurchaseChecker(
      AppInitModule instance,
      Application application,
      AppPreferences config,
      FirebaseTokenManager network,
      CrashReporter reporting) {
    return f.b.d_2.c(
        instance.providePurchaseChecker(application, config, network, reporting),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private final AppInitModule module;

  private final h.a.a<Application> applicationProvider;

  private final h.a.a<AppPreferences> settingsProvider;

  private final h.a.a<FirebaseTokenManager> networkProvider;

  private final h.a.a<CrashReporter> reportingProvider;

  public PurchaseCheckerFactory(
      AppInitModule module,
      h.a.a<Application> applicationProvider,
      h.a.a<AppPreferences> settingsProvider,
      h.a.a<FirebaseTokenManager> networkProvider,
      h.a.a<CrashReporter> reportingProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.networkProvider = networkProvider;
    this.reportingProvider = reportingProvider;
  }

  @Override
  public PurchaseChecker get() {
    // Each get() reads all four providers, and the order must match providePurchaseChecker:
    // application, settings, network, reporting. The reporting provider is read even though
    // PurchaseChecker's own constructor does not keep it.
    return f.b.d_2.c(
        module.providePurchaseChecker(
            applicationProvider.get(),
            settingsProvider.get(),
            networkProvider.get(),
            reportingProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies PurchaseChecker objects through AppInitModule.providePurchaseChecker. The get path
 * reads the Application, AppPreferences, FirebaseTokenManager and CrashReporter from four stored
 * providers. The static proxy method takes the same values directly. Both reject a null result
 * with a NullPointerException.
 */
package app.di2;

import android.app.Application;

import app.purchase.PurchaseChecker;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.reporting.CrashReporter;

public final class PurchaseCheckerFactory implements dagger.internal.Factory<PurchaseChecker> {
  /**
   * Only stores the module and providers; nothing is resolved until get.
   */
  public static PurchaseCheckerFactory create(
      AppInitModule module,
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AppPreferences> settingsProvider,
      javax.inject.Provider<FirebaseTokenManager> networkProvider,
      javax.inject.Provider<CrashReporter> reportingProvider) {
    return new PurchaseCheckerFactory(
        module,
        applicationProvider,
        settingsProvider,
        networkProvider,
        reportingProvider);
  }

  /**
   * For callers that already hold the four values; the arguments pass straight through in the same
   * order.
   */
  public static PurchaseChecker proxyProvidePurchaseChecker(
      AppInitModule instance,
      Application application,
      AppPreferences config,
      FirebaseTokenManager network,
      CrashReporter reporting) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.providePurchaseChecker(application, config, network, reporting),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private final AppInitModule module;

  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<AppPreferences> settingsProvider;

  private final javax.inject.Provider<FirebaseTokenManager> networkProvider;

  private final javax.inject.Provider<CrashReporter> reportingProvider;

  public PurchaseCheckerFactory(
      AppInitModule module,
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<AppPreferences> settingsProvider,
      javax.inject.Provider<FirebaseTokenManager> networkProvider,
      javax.inject.Provider<CrashReporter> reportingProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.networkProvider = networkProvider;
    this.reportingProvider = reportingProvider;
  }

  /**
   * Java evaluates the provider calls left to right, so application, settings, network and then
   * reporting are fetched, once each per get. Every call yields a new AppLauncher, since the
   * module method uses new.
   */
  @Override
  public PurchaseChecker get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.providePurchaseChecker(
            applicationProvider.get(),
            settingsProvider.get(),
            networkProvider.get(),
            reportingProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

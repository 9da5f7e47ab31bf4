/*
 * Supplies BillingRepository objects through ApiModule.provideRepository. In get it reads a
 * ProductApi, GaInfoApi, AppPreferences and AuthPreferences from four stored providers; the static
 * proxy method takes them directly. A null result throws a NullPointerException.
 */
package app.di2;

import app.auth2.BillingRepository;
import app.network.api.GaInfoApi;
import app.network.api.ProductApi;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;

public final class RepositoryFactory implements dagger.internal.Factory<BillingRepository> {
  /**
   * Only wraps its arguments; no provider is queried until get.
   */
  public static RepositoryFactory create(
      ApiModule module,
      javax.inject.Provider<ProductApi> dataSourceProvider,
      javax.inject.Provider<GaInfoApi> apiProvider,
      javax.inject.Provider<AppPreferences> settingsProvider,
      javax.inject.Provider<AuthPreferences> sessionProvider) {
    return new RepositoryFactory(
        module, dataSourceProvider, apiProvider, settingsProvider, sessionProvider);
  }

  /**
   * The arguments pass straight through in the same order, with no caching.
   */
  public static BillingRepository proxyProvideRepository(
      ApiModule instance,
      ProductApi dataSource,
      GaInfoApi api,
      AppPreferences settings,
      AuthPreferences session) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideRepository(dataSource, api, settings, session),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private final ApiModule module;

  private final javax.inject.Provider<ProductApi> dataSourceProvider;

  private final javax.inject.Provider<GaInfoApi> apiProvider;

  private final javax.inject.Provider<AppPreferences> settingsProvider;

  private final javax.inject.Provider<AuthPreferences> sessionProvider;

  public RepositoryFactory(
      ApiModule module,
      javax.inject.Provider<ProductApi> dataSourceProvider,
      javax.inject.Provider<GaInfoApi> apiProvider,
      javax.inject.Provider<AppPreferences> settingsProvider,
      javax.inject.Provider<AuthPreferences> sessionProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.apiProvider = apiProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Providers are read left to right once per call, and each call constructs a new
   * BillingRepository, so repeated get calls return distinct objects.
   */
  @Override
  public BillingRepository get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideRepository(
            dataSourceProvider.get(),
            apiProvider.get(),
            settingsProvider.get(),
            sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

package app.di2;

import app.auth2.BillingRepository;
import app.network.api.GaInfoApi;
import app.network.api.ProductApi;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;

/**
 * Builds a new BillingRepository on every get(); nothing is cached here.
 */
public final class RepositoryFactory implements f.b.b<BillingRepository> {
  public static RepositoryFactory create(
      ApiModule module,
      h.a.a<ProductApi> dataSourceProvider,
      h.a.a<GaInfoApi> apiProvider,
      h.a.a<AppPreferences> settingsProvider,
      h.a.a<AuthPreferences> sessionProvider) {
    return new RepositoryFactory(
        module, dataSourceProvider, apiProvider, settingsProvider, sessionProvider);
  }

  /**
   * Static form for callers already holding all four dependencies; same call and null message as
   * get().
   */
  public static BillingRepository proxyProvideRepository(
      ApiModule instance,
      ProductApi dataSource,
      GaInfoApi api,
      AppPreferences settings,
      AuthPreferences session) {
    return f.b.d_2.c(
        instance.provideRepository(dataSource, api, settings, session),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private final ApiModule module;

  private final h.a.a<ProductApi> dataSourceProvider;

  private final h.a.a<GaInfoApi> apiProvider;

  private final h.a.a<AppPreferences> settingsProvider;

  private final h.a.a<AuthPreferences> sessionProvider;

  public RepositoryFactory(
      ApiModule module,
      h.a.a<ProductApi> dataSourceProvider,
      h.a.a<GaInfoApi> apiProvider,
      h.a.a<AppPreferences> settingsProvider,
      h.a.a<AuthPreferences> sessionProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.apiProvider = apiProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public BillingRepository get() {
    // Order must match provideRepository: dataSource, api, settings, then session, which lands in
    // the parameter named request. Every provider is read on each call.
    return f.b.d_2.c(
        module.provideRepository(
            dataSourceProvider.get(),
            apiProvider.get(),
            settingsProvider.get(),
            sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

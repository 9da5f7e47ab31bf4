/*
 * Builds a RingtonesRemoteRepository from a ColorManager, an ApiClient, a RingtoneApi and a
 * RingtoneListApi through ServiceModule.createRingtoneRepository. The ApiClient is the product of
 * ClientSessionFactory, and RingtoneListApi is the product of UserApiFactory. get() resolves the
 * four providers in order and passes them to the static provideThemeRepository, which rejects a
 * null result.
 */
package app.di2;

import app.network.api.RingtoneApi;
import app.network.api.RingtoneListApi;
import app.ringtones.data.RingtonesRemoteRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.client.api.ApiClient;
import net.obrarix.ui.misc.ColorManager;

public final class ThemeRepositoryFactory implements Factory<RingtonesRemoteRepository> {
  private final ServiceModule serviceModule;

  private final Provider<ColorManager> colorManagerProvider;

  /**
   * Provides the ApiClient despite the field's name.
   */
  private final Provider<ApiClient> lifecycleProvider;

  /**
   * Provides the RingtoneApi, and the static method names that parameter productApi.
   */
  private final Provider<RingtoneApi> configApiProvider;

  private final Provider<RingtoneListApi> userApiProvider;

  public ThemeRepositoryFactory(ServiceModule serviceModule,
      Provider<ColorManager> colorManagerProvider,
      Provider<ApiClient> lifecycleProvider,
      Provider<RingtoneApi> configApiProvider,
      Provider<RingtoneListApi> userApiProvider) {
    this.serviceModule = serviceModule;
    this.colorManagerProvider = colorManagerProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.configApiProvider = configApiProvider;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public RingtonesRemoteRepository get() {
    // Resolution order is color manager, ApiClient, RingtoneApi, then RingtoneListApi. Resolving
    // the ApiClient can itself resolve Retrofit-based inputs.
    return provideThemeRepository(serviceModule, colorManagerProvider.get(), lifecycleProvider.get(), configApiProvider.get(), userApiProvider.get());
  }

  public static ThemeRepositoryFactory create(ServiceModule serviceModule,
      Provider<ColorManager> colorManagerProvider,
      Provider<ApiClient> lifecycleProvider,
      Provider<RingtoneApi> configApiProvider,
      Provider<RingtoneListApi> userApiProvider) {
    return new ThemeRepositoryFactory(serviceModule, colorManagerProvider, lifecycleProvider, configApiProvider, userApiProvider);
  }

  public static RingtonesRemoteRepository provideThemeRepository(ServiceModule instance,
      ColorManager colorManager, ApiClient apiClient, RingtoneApi productApi,
      RingtoneListApi ringtoneListApi) {
    // The argument order matches createRingtoneRepository's parameters. The two API arguments have
    // different types, so swapping them would not compile.
    RingtonesRemoteRepository result = instance.createRingtoneRepository(colorManager, apiClient, productApi, ringtoneListApi);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

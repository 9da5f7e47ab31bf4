/*
 * Turns a Retrofit into a GaInfoApi by calling ApiModule.provideAuthService, and throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import app.network.api.GaInfoApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds GaInfoApi through ApiModule.provideRequestService, using a retrofit2.Retrofit read anew on each
 * get().
 */
public final class MainApiFactory implements Factory<GaInfoApi> {
  private final ApiModule module;

  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public MainApiFactory(ApiModule module, Provider<retrofit2.Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GaInfoApi get() {
    return provideMainApi(module, retrofitProvider.get());
  }

  public static MainApiFactory create(ApiModule module, Provider<retrofit2.Retrofit> retrofitProvider) {
    return new MainApiFactory(module, retrofitProvider);
  }

  public static GaInfoApi provideMainApi(ApiModule instance, retrofit2.Retrofit retrofit) {
    // The module method actually called is provideAuthService on ApiModule, which is separate from
    // NetworkModule.provideAuthService used by ClientRemoteApiFactory.
    GaInfoApi result = instance.provideAuthService(retrofit);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

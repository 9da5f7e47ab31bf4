/*
 * Supplies WallpaperApi from NetworkModule.provideProfileService, using a Retrofit resolved from
 * its provider on each get(); the static method serves callers that already hold a Retrofit. No
 * instance is kept, so the module is asked anew each time, and a null result throws
 * NullPointerException with the message shown.
 */
package app.di2;

import app.network.api.WallpaperApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceApi3Provider implements Factory<WallpaperApi> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceApi3Provider(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WallpaperApi get() {
    return provideServiceApi3(networkModule, retrofitProvider.get());
  }

  public static ServiceApi3Provider create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceApi3Provider(networkModule, retrofitProvider);
  }

  /**
   * get() routes through this call, so pointing WallpaperApi at another NetworkModule method means
   * editing only this line.
   */
  public static WallpaperApi provideServiceApi3(NetworkModule networkModule, Retrofit retrofit) {
    return Preconditions.checkNotNull(networkModule.provideProfileService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

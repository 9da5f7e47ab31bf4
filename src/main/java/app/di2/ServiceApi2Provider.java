/*
 * Supplies TrackApi from NetworkModule.provideStoreService, given a Retrofit resolved on each
 * get(); the static method serves callers that already hold a Retrofit. Nothing is cached here, so
 * the module is asked anew every time, and a null result throws NullPointerException with the
 * message shown.
 */
package app.di2;

import app.network.api.TrackApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceApi2Provider implements Factory<TrackApi> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceApi2Provider(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TrackApi get() {
    return provideServiceApi2(networkModule, retrofitProvider.get());
  }

  public static ServiceApi2Provider create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceApi2Provider(networkModule, retrofitProvider);
  }

  /**
   * get() routes through this call, so pointing TrackApi at another NetworkModule method means
   * editing only this line.
   */
  public static TrackApi provideServiceApi2(NetworkModule networkModule, Retrofit retrofit) {
    return Preconditions.checkNotNull(networkModule.provideStoreService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies RingtoneApi by resolving a Retrofit and passing it to
 * NetworkModule.provideAudioService; the static method serves callers that already hold a
 * Retrofit. Each get() resolves Retrofit again and asks the module anew, and a null result throws
 * NullPointerException with the message shown.
 */
package app.di2;

import app.network.api.RingtoneApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceApi1Provider implements Factory<RingtoneApi> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceApi1Provider(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RingtoneApi get() {
    return provideServiceApi1(networkModule, retrofitProvider.get());
  }

  public static ServiceApi1Provider create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceApi1Provider(networkModule, retrofitProvider);
  }

  /**
   * Any change to which NetworkModule method builds RingtoneApi belongs in this call, since get()
   * routes through it.
   */
  public static RingtoneApi provideServiceApi1(NetworkModule networkModule, Retrofit retrofit) {
    return Preconditions.checkNotNull(networkModule.provideAudioService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}

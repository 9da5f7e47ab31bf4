/*
 * Produces ClientRemoteApi by handing a Retrofit to NetworkModule.provideAuthService each time
 * get() runs. A null product throws NullPointerException, so callers receive either a non-null
 * value or an exception.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.client.api.ClientRemoteApi;

/**
 * Supplies ClientRemoteApi via NetworkModule.provideAuthService on a retrofit2.Retrofit.
 * ClientSessionFactory takes this type as one of its inputs.
 */
public final class ClientRemoteApiFactory implements Factory<ClientRemoteApi> {
  private final NetworkModule networkModule;

  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public ClientRemoteApiFactory(NetworkModule networkModule,
      Provider<retrofit2.Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ClientRemoteApi get() {
    // The Retrofit comes from the provider at call time, and this factory does no caching of its
    // own.
    return provideClientRemoteApi(networkModule, retrofitProvider.get());
  }

  public static ClientRemoteApiFactory create(NetworkModule networkModule,
      Provider<retrofit2.Retrofit> retrofitProvider) {
    return new ClientRemoteApiFactory(networkModule, retrofitProvider);
  }

  public static ClientRemoteApi provideClientRemoteApi(NetworkModule instance, retrofit2.Retrofit retrofit) {
    // Module method provideAuthService is the only place the ClientRemoteApi is created in this
    // class.
    ClientRemoteApi result = instance.provideAuthService(retrofit);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

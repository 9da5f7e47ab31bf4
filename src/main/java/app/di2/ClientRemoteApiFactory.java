package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.client.api.ClientRemoteApi;

/**
 * Supplies ClientRemoteApi via NetworkModule.provideAuthService on a retrofit2.m.
 * ClientSessionFactory takes this type as one of its inputs.
 */
public final class ClientRemoteApiFactory implements Factory<ClientRemoteApi> {
  private final NetworkModule networkModule;

  private final Provider<retrofit2.m> retrofitProvider;

  public ClientRemoteApiFactory(NetworkModule networkModule,
      Provider<retrofit2.m> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ClientRemoteApi get() {
    return provideClientRemoteApi(networkModule, retrofitProvider.get());
  }

  public static ClientRemoteApiFactory create(NetworkModule networkModule,
      Provider<retrofit2.m> retrofitProvider) {
    return new ClientRemoteApiFactory(networkModule, retrofitProvider);
  }

  public static ClientRemoteApi provideClientRemoteApi(NetworkModule instance, retrofit2.m retrofit) {
    ClientRemoteApi result = instance.provideAuthService(retrofit);
    // A null ClientRemoteApi throws NullPointerException.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

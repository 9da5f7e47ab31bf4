/*
 * Supplies ClientLocalStore by calling NetworkModule.provideUserService on a Retrofit taken from
 * retrofitProvider. The static provideClientLocalStore does the construction and rejects null, and
 * get() only resolves the provider and delegates to it.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.client.api.ClientLocalStore;

/**
 * Supplies ClientLocalStore via NetworkModule.provideUserService. It takes the same retrofit2.Retrofit
 * input type as ClientRemoteApiFactory, so the two share an instance only if given the same
 * provider.
 */
public final class ClientLocalStoreFactory implements Factory<ClientLocalStore> {
  private final NetworkModule networkModule;

  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public ClientLocalStoreFactory(NetworkModule networkModule,
      Provider<retrofit2.Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ClientLocalStore get() {
    // retrofitProvider.get() runs on every call, so repeated get() calls give the module whatever
    // the provider returns each time, which may be the same Retrofit or a new one.
    return provideClientLocalStore(networkModule, retrofitProvider.get());
  }

  public static ClientLocalStoreFactory create(NetworkModule networkModule,
      Provider<retrofit2.Retrofit> retrofitProvider) {
    return new ClientLocalStoreFactory(networkModule, retrofitProvider);
  }

  public static ClientLocalStore provideClientLocalStore(NetworkModule instance, retrofit2.Retrofit retrofit) {
    // The module method is provideUserService even though the product type is ClientLocalStore.
    ClientLocalStore result = instance.provideUserService(retrofit);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

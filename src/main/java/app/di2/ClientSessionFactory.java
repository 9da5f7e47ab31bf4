/*
 * Assembles an ApiClient from four inputs, an Application, AuthPreferences, a ClientRemoteApi and
 * a ClientLocalStore, through AppModule2.createClientRepository. The remote and local inputs are
 * the products of ClientRemoteApiFactory and ClientLocalStoreFactory, so building an ApiClient
 * first resolves a Retrofit for each of them. get() pulls all four providers in a fixed order and
 * passes the values to the static provideClientSession, which rejects a null result.
 */
package app.di2;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.api.ApiClient;
import net.obrarix.client.api.ClientLocalStore;
import net.obrarix.client.api.ClientRemoteApi;

public final class ClientSessionFactory implements Factory<ApiClient> {
  private final AppModule2 appModule;

  private final Provider<Application> applicationProvider;

  /**
   * Holds a provider of AuthPreferences despite the field's name.
   */
  private final Provider<AuthPreferences> appPreferencesProvider;

  /**
   * Supplies the ClientRemoteApi that becomes the third argument of createClientRepository.
   */
  private final Provider<ClientRemoteApi> clientRemoteProvider;

  /**
   * Supplies the ClientLocalStore that becomes the last argument of createClientRepository.
   */
  private final Provider<ClientLocalStore> clientLocalProvider;

  public ClientSessionFactory(AppModule2 appModule, Provider<Application> applicationProvider,
      Provider<AuthPreferences> appPreferencesProvider,
      Provider<ClientRemoteApi> clientRemoteProvider,
      Provider<ClientLocalStore> clientLocalProvider) {
    this.appModule = appModule;
    this.applicationProvider = applicationProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.clientRemoteProvider = clientRemoteProvider;
    this.clientLocalProvider = clientLocalProvider;
  }

  @Override
  public ApiClient get() {
    // Providers are resolved left to right: application, preferences, remote API, then local
    // store. An exception in an earlier provider stops the later ones from being queried.
    return provideClientSession(appModule, applicationProvider.get(), appPreferencesProvider.get(), clientRemoteProvider.get(), clientLocalProvider.get());
  }

  public static ClientSessionFactory create(AppModule2 appModule,
      Provider<Application> applicationProvider,
      Provider<AuthPreferences> appPreferencesProvider,
      Provider<ClientRemoteApi> clientRemoteProvider,
      Provider<ClientLocalStore> clientLocalProvider) {
    return new ClientSessionFactory(appModule, applicationProvider, appPreferencesProvider, clientRemoteProvider, clientLocalProvider);
  }

  public static ApiClient provideClientSession(AppModule2 instance, Application application,
      AuthPreferences appPreferences, ClientRemoteApi clientRemoteApi,
      ClientLocalStore clientLocalStore) {
    // The argument order must match createClientRepository's parameter list. Swapping the two API
    // arguments would not compile only because their types differ.
    ApiClient result = instance.createClientRepository(application, appPreferences, clientRemoteApi, clientLocalStore);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

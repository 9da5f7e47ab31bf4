/*
 * Turns the retrofit2.Retrofit from retrofitProvider into an AuthApi by calling
 * ApiModule.provideSearchService each time get() runs, and rejects a null result with
 * NullPointerException.
 */
package app.di2;

import app.network.api.AuthApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds AuthApi via ApiModule.provideUserDataService on a retrofit2.Retrofit. ProfileApiFactory takes
 * AuthApi as its input.
 */
public final class AuthApiFactory implements Factory<AuthApi> {
  private final ApiModule apiModule;

  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public AuthApiFactory(ApiModule apiModule, Provider<retrofit2.Retrofit> retrofitProvider) {
    this.apiModule = apiModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // The Retrofit is fetched when get() is called, so whichever Retrofit source is bound to this
    // provider is the one the module receives.
    return provideAuthApi(apiModule, retrofitProvider.get());
  }

  public static AuthApiFactory create(ApiModule apiModule, Provider<retrofit2.Retrofit> retrofitProvider) {
    return new AuthApiFactory(apiModule, retrofitProvider);
  }

  public static AuthApi provideAuthApi(ApiModule instance, retrofit2.Retrofit retrofit) {
    AuthApi result = instance.provideSearchService(retrofit);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

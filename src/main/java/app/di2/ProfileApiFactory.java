/*
 * Builds a SubscriptionServiceRepository by passing an AuthApi to ApiModule.provideDataStore.
 * Resolving the AuthApi provider triggers whatever builds the AuthApi, and a null result throws
 * NullPointerException.
 */
package app.di2;

import app.network.api.AuthApi;
import app.network.api.SubscriptionServiceRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces SubscriptionServiceRepository from an AuthApi rather than directly from retrofit2.Retrofit. An
 * AuthApi, the type AuthApiFactory produces, must therefore be built first.
 */
public final class ProfileApiFactory implements Factory<SubscriptionServiceRepository> {
  private final ApiModule apiModule;

  private final Provider<AuthApi> profileProvider;

  public ProfileApiFactory(ApiModule apiModule, Provider<AuthApi> profileProvider) {
    this.apiModule = apiModule;
    this.profileProvider = profileProvider;
  }

  @Override
  public SubscriptionServiceRepository get() {
    // Each call resolves a fresh AuthApi value from the provider. Whether it is a new object
    // depends on that provider's scope.
    return provideProfileApi(apiModule, profileProvider.get());
  }

  public static ProfileApiFactory create(ApiModule apiModule, Provider<AuthApi> profileProvider) {
    return new ProfileApiFactory(apiModule, profileProvider);
  }

  public static SubscriptionServiceRepository provideProfileApi(ApiModule instance,
      AuthApi authApi) {
    // The AuthApi is the module's only argument, so a Retrofit is reached here only indirectly
    // through the AuthApi.
    SubscriptionServiceRepository result = instance.provideDataStore(authApi);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

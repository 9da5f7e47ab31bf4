/*
 * Produces a RingtoneListApi by passing a Retrofit to ApiModule.provideRequestService, and throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import app.network.api.RingtoneListApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserApiFactory implements Factory<RingtoneListApi> {
  private final ApiModule apiModule;

  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public UserApiFactory(ApiModule apiModule, Provider<retrofit2.Retrofit> retrofitProvider) {
    this.apiModule = apiModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RingtoneListApi get() {
    // The Retrofit provider is queried on each get(), so which Retrofit is used depends on what is
    // bound to it.
    return provideUserApi(apiModule, retrofitProvider.get());
  }

  public static UserApiFactory create(ApiModule apiModule, Provider<retrofit2.Retrofit> retrofitProvider) {
    return new UserApiFactory(apiModule, retrofitProvider);
  }

  public static RingtoneListApi provideUserApi(ApiModule instance, retrofit2.Retrofit retrofit) {
    // The module method provideRequestService is the only source of the RingtoneListApi here, and
    // ThemeRepositoryFactory takes this type as its last input.
    RingtoneListApi result = instance.provideRequestService(retrofit);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

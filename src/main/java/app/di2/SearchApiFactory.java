/*
 * Produces a ProductApi by passing a Retrofit to ApiModule.provideUserDataService, and rejects a
 * null result with NullPointerException.
 */
package app.di2;

import app.network.api.ProductApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SearchApiFactory implements Factory<ProductApi> {
  private final ApiModule apiModule;

  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public SearchApiFactory(ApiModule apiModule, Provider<retrofit2.Retrofit> retrofitProvider) {
    this.apiModule = apiModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductApi get() {
    // The Retrofit is looked up on every get().
    return provideSearchApi(apiModule, retrofitProvider.get());
  }

  public static SearchApiFactory create(ApiModule apiModule, Provider<retrofit2.Retrofit> retrofitProvider) {
    return new SearchApiFactory(apiModule, retrofitProvider);
  }

  public static ProductApi provideSearchApi(ApiModule instance, retrofit2.Retrofit retrofit) {
    // The module method is provideUserDataService, whose name does not match the ProductApi type
    // it returns.
    ProductApi result = instance.provideUserDataService(retrofit);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

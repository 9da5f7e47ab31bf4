/*
 * Turns a Retrofit into a FeedbackApi by calling NetworkModule.provideAccountService each time
 * get() runs. A null result throws NullPointerException.
 */
package app.di2;

import app.network.api.FeedbackApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies FeedbackApi via NetworkModule.provideAccountService on a retrofit2.Retrofit. Neither the class
 * name nor the module method name matches the product type.
 */
public final class StoreApiFactory implements Factory<FeedbackApi> {
  private final NetworkModule networkModule;

  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public StoreApiFactory(NetworkModule networkModule, Provider<retrofit2.Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedbackApi get() {
    // The Retrofit is taken from the provider at call time, and nothing is stored between calls.
    return provideStoreApi(networkModule, retrofitProvider.get());
  }

  public static StoreApiFactory create(NetworkModule networkModule,
      Provider<retrofit2.Retrofit> retrofitProvider) {
    return new StoreApiFactory(networkModule, retrofitProvider);
  }

  public static FeedbackApi provideStoreApi(NetworkModule instance, retrofit2.Retrofit retrofit) {
    // provideAccountService is the only module call here, and its single argument is the Retrofit.
    FeedbackApi result = instance.provideAccountService(retrofit);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

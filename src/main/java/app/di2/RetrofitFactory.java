package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds retrofit2.Retrofit via ApiModule from an okhttp3.OkHttpClient client and a retrofit2.CallAdapter.Factory.
 * RetrofitClientFactory is a separate source of the same type.
 */
public final class RetrofitFactory implements Factory<retrofit2.Retrofit> {
  private final ApiModule apiModule;

  private final Provider<okhttp3.OkHttpClient> clientProvider;

  private final Provider<retrofit2.CallAdapter.Factory> converterFactoryProvider;

  public RetrofitFactory(ApiModule apiModule, Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<retrofit2.CallAdapter.Factory> converterFactoryProvider) {
    this.apiModule = apiModule;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public retrofit2.Retrofit get() {
    // The client is resolved before the retrofit2.CallAdapter.Factory on every call.
    return provideRetrofit(apiModule, clientProvider.get(), converterFactoryProvider.get());
  }

  public static RetrofitFactory create(ApiModule apiModule, Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<retrofit2.CallAdapter.Factory> converterFactoryProvider) {
    return new RetrofitFactory(apiModule, clientProvider, converterFactoryProvider);
  }

  public static retrofit2.Retrofit provideRetrofit(ApiModule instance, okhttp3.OkHttpClient client,
      retrofit2.CallAdapter.Factory converterFactory) {
    retrofit2.Retrofit result = instance.provideRetrofit(client, converterFactory);
    // A null retrofit2.Retrofit from the module throws NullPointerException.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

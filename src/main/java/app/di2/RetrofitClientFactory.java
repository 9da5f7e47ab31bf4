package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A second source of retrofit2.m, built via NetworkModule.provideOauthRetrofit from an okhttp3.t,
 * an okhttp3.x, a retrofit2.e_2.a and a retrofit2.c.a.
 */
public final class RetrofitClientFactory implements Factory<retrofit2.m> {
  private final NetworkModule networkModule;

  private final Provider<okhttp3.t> httpClientProvider;

  private final Provider<okhttp3.x> clientProvider;

  private final Provider<retrofit2.e_2.a> converterFactoryProvider;

  private final Provider<retrofit2.c.a> callAdapterProvider;

  public RetrofitClientFactory(NetworkModule networkModule,
      Provider<okhttp3.t> httpClientProvider, Provider<okhttp3.x> clientProvider,
      Provider<retrofit2.e_2.a> converterFactoryProvider,
      Provider<retrofit2.c.a> callAdapterProvider) {
    this.networkModule = networkModule;
    this.httpClientProvider = httpClientProvider;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.callAdapterProvider = callAdapterProvider;
  }

  @Override
  public retrofit2.m get() {
    // All four providers are read on every call in constructor order, which must match
    // provideOauthRetrofit's parameter order. A throw from an earlier provider skips the later
    // ones.
    return provideRetrofitWithAdapters(networkModule, httpClientProvider.get(), clientProvider.get(), converterFactoryProvider.get(), callAdapterProvider.get());
  }

  public static RetrofitClientFactory create(NetworkModule networkModule,
      Provider<okhttp3.t> httpClientProvider, Provider<okhttp3.x> clientProvider,
      Provider<retrofit2.e_2.a> converterFactoryProvider,
      Provider<retrofit2.c.a> callAdapterProvider) {
    return new RetrofitClientFactory(networkModule, httpClientProvider, clientProvider, converterFactoryProvider, callAdapterProvider);
  }

  public static retrofit2.m provideRetrofitWithAdapters(NetworkModule instance,
      okhttp3.t httpClient, okhttp3.x client,
      retrofit2.e_2.a converterFactory, retrofit2.c.a callAdapterFactory) {
    retrofit2.m result = instance.provideOauthRetrofit(httpClient, client, converterFactory, callAdapterFactory);
    // A null retrofit2.m throws NullPointerException.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds a retrofit2.Retrofit from four inputs, an HttpUrl, an OkHttpClient, a Converter.Factory
 * and a CallAdapter.Factory, via NetworkModule.provideOauthRetrofit. The converter input is the
 * type JsonConverterFactory produces from Gson. get() resolves all four providers in a fixed order
 * and passes them to the static provideRetrofitWithAdapters. Every factory here that reads a
 * Provider of Retrofit takes the bare type, so which of the two Retrofit factories backs that
 * provider is decided outside these classes.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A second source of retrofit2.Retrofit, built via NetworkModule.provideOauthRetrofit from an okhttp3.HttpUrl,
 * an okhttp3.OkHttpClient, a retrofit2.Converter.Factory and a retrofit2.CallAdapter.Factory.
 */
public final class RetrofitClientFactory implements Factory<retrofit2.Retrofit> {
  private final NetworkModule networkModule;

  /**
   * Despite its name, this field provides an okhttp3.HttpUrl, not an HTTP client. The OkHttpClient
   * comes from clientProvider.
   */
  private final Provider<okhttp3.HttpUrl> httpClientProvider;

  private final Provider<okhttp3.OkHttpClient> clientProvider;

  private final Provider<retrofit2.Converter.Factory> converterFactoryProvider;

  private final Provider<retrofit2.CallAdapter.Factory> callAdapterProvider;

  public RetrofitClientFactory(NetworkModule networkModule,
      Provider<okhttp3.HttpUrl> httpClientProvider, Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<retrofit2.Converter.Factory> converterFactoryProvider,
      Provider<retrofit2.CallAdapter.Factory> callAdapterProvider) {
    this.networkModule = networkModule;
    this.httpClientProvider = httpClientProvider;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.callAdapterProvider = callAdapterProvider;
  }

  @Override
  public retrofit2.Retrofit get() {
    // The providers are resolved in this order: URL, client, converter, then call adapter. A
    // failure in one stops the later ones from being queried.
    return provideRetrofitWithAdapters(networkModule, httpClientProvider.get(), clientProvider.get(), converterFactoryProvider.get(), callAdapterProvider.get());
  }

  public static RetrofitClientFactory create(NetworkModule networkModule,
      Provider<okhttp3.HttpUrl> httpClientProvider, Provider<okhttp3.OkHttpClient> clientProvider,
      Provider<retrofit2.Converter.Factory> converterFactoryProvider,
      Provider<retrofit2.CallAdapter.Factory> callAdapterProvider) {
    return new RetrofitClientFactory(networkModule, httpClientProvider, clientProvider, converterFactoryProvider, callAdapterProvider);
  }

  public static retrofit2.Retrofit provideRetrofitWithAdapters(NetworkModule instance,
      okhttp3.HttpUrl httpClient, okhttp3.OkHttpClient client,
      retrofit2.Converter.Factory converterFactory, retrofit2.CallAdapter.Factory callAdapterFactory) {
    // The argument order must match provideOauthRetrofit's parameters. Each parameter has a
    // distinct type, so a misordering fails to compile.
    retrofit2.Retrofit result = instance.provideOauthRetrofit(httpClient, client, converterFactory, callAdapterFactory);
    // A null retrofit2.Retrofit throws NullPointerException.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

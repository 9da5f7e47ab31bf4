/*
 * Builds Retrofit from four resolved parts: base URL, OkHttpClient, call adapter factory and
 * converter factory. The URL, client and converter types match what BaseUrlProvider,
 * HttpClientProvider and ConverterFactoryProvider supply. get() resolves the parts, and the static
 * provideRetrofit hands them to NetworkModule.provideApiRetrofit. The ServiceApi providers take
 * the resulting Retrofit type to build the API interfaces.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RetrofitProvider implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  /**
   * When BaseUrlProvider backs this provider, the host can be switched through the api.base.url
   * system property without code changes.
   */
  private final Provider<HttpUrl> urlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<CallAdapter.Factory> callAdapterProvider;

  private final Provider<Converter.Factory> converterProvider;

  /**
   * The constructor and create share one parameter order, url, client, call adapter, converter,
   * and get() resolves the providers in that same order.
   */
  public RetrofitProvider(NetworkModule networkModule, Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<CallAdapter.Factory> callAdapterProvider,
      Provider<Converter.Factory> converterProvider) {
    this.networkModule = networkModule;
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.callAdapterProvider = callAdapterProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public Retrofit get() {
    // All four providers are resolved on every call and the module is asked anew each time, so
    // reuse of a Retrofit depends on those providers or the module.
    return provideRetrofit(networkModule, urlProvider.get(), clientProvider.get(), callAdapterProvider.get(), converterProvider.get());
  }

  public static RetrofitProvider create(NetworkModule networkModule,
      Provider<HttpUrl> urlProvider, Provider<OkHttpClient> clientProvider,
      Provider<CallAdapter.Factory> callAdapterProvider,
      Provider<Converter.Factory> converterProvider) {
    return new RetrofitProvider(networkModule, urlProvider, clientProvider, callAdapterProvider, converterProvider);
  }

  /**
   * Parameters are passed to provideApiRetrofit in its own order, converter before call adapter.
   * A null result throws NullPointerException.
   */
  public static Retrofit provideRetrofit(NetworkModule networkModule,
      HttpUrl baseUrl, OkHttpClient httpClient, CallAdapter.Factory callAdapterFactory,
      Converter.Factory converterFactory) {
    return Preconditions.checkNotNull(networkModule.provideApiRetrofit(baseUrl, httpClient, converterFactory, callAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

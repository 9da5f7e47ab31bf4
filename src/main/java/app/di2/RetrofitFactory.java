package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds retrofit2.m via ApiModule from an okhttp3.x client and a retrofit2.c.a.
 * RetrofitClientFactory is a separate source of the same type.
 */
public final class RetrofitFactory implements Factory<retrofit2.m> {
  private final ApiModule apiModule;

  private final Provider<okhttp3.x> clientProvider;

  private final Provider<retrofit2.c.a> converterFactoryProvider;

  public RetrofitFactory(ApiModule apiModule, Provider<okhttp3.x> clientProvider,
      Provider<retrofit2.c.a> converterFactoryProvider) {
    this.apiModule = apiModule;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public retrofit2.m get() {
    // The client is resolved before the retrofit2.c.a on every call.
    return provideRetrofit(apiModule, clientProvider.get(), converterFactoryProvider.get());
  }

  public static RetrofitFactory create(ApiModule apiModule, Provider<okhttp3.x> clientProvider,
      Provider<retrofit2.c.a> converterFactoryProvider) {
    return new RetrofitFactory(apiModule, clientProvider, converterFactoryProvider);
  }

  public static retrofit2.m provideRetrofit(ApiModule instance, okhttp3.x client,
      retrofit2.c.a converterFactory) {
    retrofit2.m result = instance.provideRetrofit(client, converterFactory);
    // A null retrofit2.m from the module throws NullPointerException.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

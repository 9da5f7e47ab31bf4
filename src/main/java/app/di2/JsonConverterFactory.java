package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces retrofit2.e_2.a from com.google.gson.e_2. RetrofitClientFactory takes this type as its
 * converter input.
 */
public final class JsonConverterFactory implements Factory<retrofit2.e_2.a> {
  private final NetworkModule networkModule;

  private final Provider<com.google.gson.e_2> gsonProvider;

  public JsonConverterFactory(NetworkModule networkModule, Provider<com.google.gson.e_2> gsonProvider) {
    this.networkModule = networkModule;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public retrofit2.e_2.a get() {
    // The Gson provider is read on every call and never kept.
    return provideConverterFactory(networkModule, gsonProvider.get());
  }

  public static JsonConverterFactory create(NetworkModule networkModule,
      Provider<com.google.gson.e_2> gsonProvider) {
    return new JsonConverterFactory(networkModule, gsonProvider);
  }

  public static retrofit2.e_2.a provideConverterFactory(NetworkModule instance, com.google.gson.e_2 gson) {
    retrofit2.e_2.a result = instance.provideConverterFactory(gson);
    // A null converter throws NullPointerException.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

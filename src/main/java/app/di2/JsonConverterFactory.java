/*
 * Wraps NetworkModule.provideConverterFactory so that each get() turns a Gson into a
 * retrofit2.Converter.Factory. A null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces retrofit2.Converter.Factory from com.google.gson.Gson. RetrofitClientFactory takes this type as its
 * converter input.
 */
public final class JsonConverterFactory implements Factory<retrofit2.Converter.Factory> {
  private final NetworkModule networkModule;

  private final Provider<com.google.gson.Gson> gsonProvider;

  public JsonConverterFactory(NetworkModule networkModule, Provider<com.google.gson.Gson> gsonProvider) {
    this.networkModule = networkModule;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public retrofit2.Converter.Factory get() {
    // Gson is fetched from the provider at call time, so the converter uses whichever Gson that
    // provider returns.
    return provideConverterFactory(networkModule, gsonProvider.get());
  }

  public static JsonConverterFactory create(NetworkModule networkModule,
      Provider<com.google.gson.Gson> gsonProvider) {
    return new JsonConverterFactory(networkModule, gsonProvider);
  }

  public static retrofit2.Converter.Factory provideConverterFactory(NetworkModule instance, com.google.gson.Gson gson) {
    // The module method shares the factory's name but is an instance method on NetworkModule, so
    // this static method needs the module passed in explicitly.
    retrofit2.Converter.Factory result = instance.provideConverterFactory(gson);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

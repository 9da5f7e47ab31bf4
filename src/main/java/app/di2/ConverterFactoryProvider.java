/*
 * Supplies the Converter.Factory type that RetrofitProvider takes. On each get() it resolves the
 * Application and the Gson instance and passes both to NetworkModule.provideGsonConverterFactory.
 * The static method does the same for callers that already hold both values, and a null result
 * throws NullPointerException.
 */
package app.di2;

import android.app.Application;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Converter;

public final class ConverterFactoryProvider implements Factory<Converter.Factory> {
  private final NetworkModule networkModule;

  private final Provider<Application> applicationProvider;

  private final Provider<Gson> gsonProvider;

  public ConverterFactoryProvider(NetworkModule networkModule,
      Provider<Application> applicationProvider, Provider<Gson> gsonProvider) {
    this.networkModule = networkModule;
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    // Both providers are resolved on every call, application first and then Gson, so their own
    // scoping decides whether one Gson is reused.
    return provideConverterFactory(networkModule, applicationProvider.get(), gsonProvider.get());
  }

  public static ConverterFactoryProvider create(NetworkModule networkModule,
      Provider<Application> applicationProvider, Provider<Gson> gsonProvider) {
    return new ConverterFactoryProvider(networkModule, applicationProvider, gsonProvider);
  }

  public static Converter.Factory provideConverterFactory(NetworkModule networkModule,
      Application context, Gson gson) {
    return Preconditions.checkNotNull(networkModule.provideGsonConverterFactory(context, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}

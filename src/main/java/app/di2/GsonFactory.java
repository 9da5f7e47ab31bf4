package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Has no inputs and supplies com.google.gson.Gson from AppModule2. JsonConverterFactory takes a
 * provider of this same type.
 */
public final class GsonFactory implements Factory<com.google.gson.Gson> {
  private final AppModule2 appModule;

  public GsonFactory(AppModule2 appModule) {
    this.appModule = appModule;
  }

  @Override
  public com.google.gson.Gson get() {
    return provideGson(appModule);
  }

  public static GsonFactory create(AppModule2 appModule) {
    return new GsonFactory(appModule);
  }

  public static com.google.gson.Gson provideGson(AppModule2 instance) {
    com.google.gson.Gson result = instance.createGson();
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

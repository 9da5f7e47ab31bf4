/*
 * Supplies AppInitializer objects by calling AppInitModule.provideAppInitializer with an
 * Application. In get that Application comes from a stored provider; the static proxy method is
 * given it directly.
 */
package app.di2;

import android.app.Application;

import net.obrarix.app.AppInitializer;

public final class AppInitializerFactory implements dagger.internal.Factory<AppInitializer> {
  public static AppInitializer proxyProvideAppInitializer(
      AppInitModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideAppInitializer(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private final AppInitModule module;

  private final javax.inject.Provider<Application> applicationProvider;

  public AppInitializerFactory(
      AppInitModule module,
      javax.inject.Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Nothing is cached: each get asks the provider for the Application and creates a new
   * AppInitializerImpl, and a null result throws a NullPointerException.
   */
  @Override
  public AppInitializer get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideAppInitializer(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

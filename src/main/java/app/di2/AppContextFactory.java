/*
 * Supplies the Application held by an AppModule and throws a NullPointerException if it is null;
 * get and the static provideApplication run the same check.
 */
package app.di2;

import android.app.Application;

public final class AppContextFactory implements dagger.internal.Factory<Application> {
  private final AppModule module;

  /**
   * Keeps only the module, so the Application is read again on each get.
   */
  public AppContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.getApplication(),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  public static AppContextFactory create(AppModule module) {
    return new AppContextFactory(module);
  }

    public static Application provideApplication(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.getApplication(),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}

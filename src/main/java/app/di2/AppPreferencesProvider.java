/*
 * Builds AppPreferences for injection. get() takes the Application from its provider and hands it
 * to PreferencesModule.provideAppPreferences, and the static method serves callers that already
 * hold an Application. Nothing is cached here, so each get() yields a new AppPreferences over the
 * "AppPreferences" file.
 */
package app.di2;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.app.preferences.AppPreferences;

public final class AppPreferencesProvider implements Factory<AppPreferences> {
  private final PreferencesModule preferencesModule;

  private final Provider<Application> applicationProvider;

  public AppPreferencesProvider(PreferencesModule preferencesModule,
      Provider<Application> applicationProvider) {
    this.preferencesModule = preferencesModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppPreferences get() {
    return provideAppPreferences(preferencesModule, applicationProvider.get());
  }

  public static AppPreferencesProvider create(PreferencesModule preferencesModule,
      Provider<Application> applicationProvider) {
    return new AppPreferencesProvider(preferencesModule, applicationProvider);
  }

  public static AppPreferences provideAppPreferences(PreferencesModule preferencesModule,
      Application application) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Preconditions.checkNotNull(preferencesModule.provideAppPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}

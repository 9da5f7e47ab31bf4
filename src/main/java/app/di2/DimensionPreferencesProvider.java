/*
 * Supplies UserPreferences through methods carrying the Dimension name.
 * PreferencesModule.provideDimensionPreferences wraps the private "DimensionPreferences" file, so
 * existing user data is stored under that file name.
 */
package app.di2;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.app.preferences.UserPreferences;

public final class DimensionPreferencesProvider implements Factory<UserPreferences> {
  private final PreferencesModule preferencesModule;

  private final Provider<Application> applicationProvider;

  public DimensionPreferencesProvider(PreferencesModule preferencesModule,
      Provider<Application> applicationProvider) {
    this.preferencesModule = preferencesModule;
    this.applicationProvider = applicationProvider;
  }

  public static DimensionPreferencesProvider create(PreferencesModule preferencesModule,
      Provider<Application> applicationProvider) {
    return new DimensionPreferencesProvider(preferencesModule, applicationProvider);
  }

  public static UserPreferences provideDimensionPreferences(PreferencesModule preferencesModule,
      Application application) {
    return Preconditions.checkNotNull(preferencesModule.provideDimensionPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UserPreferences get() {
    // Each call resolves the Application anew and builds a new UserPreferences; a null from the
    // module becomes a NullPointerException in provideDimensionPreferences.
    return provideDimensionPreferences(preferencesModule, applicationProvider.get());
  }
}

/*
 * Supplies AuthPreferences, the store AuthInterceptor reads tokens from. get() resolves the
 * Application and passes it to PreferencesModule.provideAuthPreferences, which wraps the private
 * "AuthPreferences" file. No instance is kept, so every get() builds a fresh wrapper, while the
 * saved tokens stay shared through that file.
 */
package app.di2;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.app.preferences.AuthPreferences;

public final class AuthPreferencesProvider implements Factory<AuthPreferences> {
  private final PreferencesModule preferencesModule;

  private final Provider<Application> applicationProvider;

  public AuthPreferencesProvider(PreferencesModule preferencesModule,
      Provider<Application> applicationProvider) {
    this.preferencesModule = preferencesModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AuthPreferences get() {
    return provideAuthPreferences(preferencesModule, applicationProvider.get());
  }

  public static AuthPreferencesProvider create(PreferencesModule preferencesModule,
      Provider<Application> applicationProvider) {
    return new AuthPreferencesProvider(preferencesModule, applicationProvider);
  }

  public static AuthPreferences provideAuthPreferences(PreferencesModule preferencesModule,
      Application application) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(preferencesModule.provideAuthPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds a CrashReporter by giving AppModule2.createReporter the UserPreferences read from a
 * provider. The static provideCrashReporter checks that the result is not null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.app.preferences.UserPreferences;
import net.obrarix.reporting.CrashReporter;

public final class CrashReporterFactory implements Factory<CrashReporter> {
  private final AppModule2 appModule;

  /**
   * The type held here is Provider of UserPreferences, whatever the field name suggests.
   * FirebaseTrackerFactory takes the same input type.
   */
  private final Provider<UserPreferences> appLifecycleProvider;

  public CrashReporterFactory(AppModule2 appModule,
      Provider<UserPreferences> appLifecycleProvider) {
    this.appModule = appModule;
    this.appLifecycleProvider = appLifecycleProvider;
  }

  @Override
  public CrashReporter get() {
    // The UserPreferences is looked up on each get() rather than being captured once at
    // construction.
    return provideCrashReporter(appModule, appLifecycleProvider.get());
  }

  public static CrashReporterFactory create(AppModule2 appModule,
      Provider<UserPreferences> appLifecycleProvider) {
    return new CrashReporterFactory(appModule, appLifecycleProvider);
  }

  public static CrashReporter provideCrashReporter(AppModule2 instance,
      UserPreferences appLifecycle) {
    CrashReporter result = instance.createReporter(appLifecycle);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

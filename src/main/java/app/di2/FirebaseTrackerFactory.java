/*
 * Supplies a SplitTestManager by passing UserPreferences to AppModule2.createFirebaseRepository.
 * Its product is an input of SyncRepositoryFactory, and the static provideFirebaseTracker rejects
 * a null result.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.app.preferences.UserPreferences;
import net.obrarix.firebase.SplitTestManager;

public final class FirebaseTrackerFactory implements Factory<SplitTestManager> {
  private final AppModule2 appModule;

  /**
   * Holds a provider of UserPreferences, the same input type that CrashReporterFactory takes.
   */
  private final Provider<UserPreferences> appLifecycleProvider;

  public FirebaseTrackerFactory(AppModule2 appModule,
      Provider<UserPreferences> appLifecycleProvider) {
    this.appModule = appModule;
    this.appLifecycleProvider = appLifecycleProvider;
  }

  @Override
  public SplitTestManager get() {
    return provideFirebaseTracker(appModule, appLifecycleProvider.get());
  }

  public static FirebaseTrackerFactory create(AppModule2 appModule,
      Provider<UserPreferences> appLifecycleProvider) {
    return new FirebaseTrackerFactory(appModule, appLifecycleProvider);
  }

  public static SplitTestManager provideFirebaseTracker(AppModule2 instance,
      UserPreferences appLifecycle) {
    // The module method createFirebaseRepository returns a SplitTestManager, which is checked for
    // null before it is returned.
    SplitTestManager result = instance.createFirebaseRepository(appLifecycle);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

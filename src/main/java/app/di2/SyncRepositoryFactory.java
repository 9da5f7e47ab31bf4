/*
 * Assembles a RingtonesRepository from a RingtonesDbSource, a RingtonesRemoteRepository and a
 * SplitTestManager via ServiceModule.createRingtoneViewModel. Those inputs are the products of
 * SettingsRepositoryFactory, ThemeRepositoryFactory and FirebaseTrackerFactory. Because the remote
 * repository depends on an ApiClient and two APIs, one get() here can build a long chain of
 * network objects first.
 */
package app.di2;

import app.ringtones.data.RingtonesDbSource;
import app.ringtones.data.RingtonesRemoteRepository;
import app.ringtones.data.RingtonesRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.firebase.SplitTestManager;

public final class SyncRepositoryFactory implements Factory<RingtonesRepository> {
  private final ServiceModule serviceModule;

  /**
   * Supplies the RingtonesDbSource that becomes the first argument of createRingtoneViewModel.
   */
  private final Provider<RingtonesDbSource> settingsProvider;

  /**
   * Supplies the RingtonesRemoteRepository. Resolving it pulls in ThemeRepositoryFactory's own
   * inputs.
   */
  private final Provider<RingtonesRemoteRepository> themeProvider;

  /**
   * Supplies the SplitTestManager that becomes the last module argument.
   */
  private final Provider<SplitTestManager> firebaseProvider;

  public SyncRepositoryFactory(ServiceModule serviceModule,
      Provider<RingtonesDbSource> settingsProvider,
      Provider<RingtonesRemoteRepository> themeProvider,
      Provider<SplitTestManager> firebaseProvider) {
    this.serviceModule = serviceModule;
    this.settingsProvider = settingsProvider;
    this.themeProvider = themeProvider;
    this.firebaseProvider = firebaseProvider;
  }

  @Override
  public RingtonesRepository get() {
    // Inputs are resolved in the order local source, remote repository, split test manager. An
    // exception in an earlier one leaves the later ones unresolved.
    return provideSyncRepository(serviceModule, settingsProvider.get(), themeProvider.get(), firebaseProvider.get());
  }

  public static SyncRepositoryFactory create(ServiceModule serviceModule,
      Provider<RingtonesDbSource> settingsProvider,
      Provider<RingtonesRemoteRepository> themeProvider,
      Provider<SplitTestManager> firebaseProvider) {
    return new SyncRepositoryFactory(serviceModule, settingsProvider, themeProvider, firebaseProvider);
  }

  public static RingtonesRepository provideSyncRepository(ServiceModule instance,
      RingtonesDbSource settingsRepository, RingtonesRemoteRepository themeRepository,
      SplitTestManager firebaseTracker) {
    // The module method is named createRingtoneViewModel yet returns a RingtonesRepository, which
    // is checked for null.
    RingtonesRepository result = instance.createRingtoneViewModel(settingsRepository, themeRepository, firebaseTracker);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

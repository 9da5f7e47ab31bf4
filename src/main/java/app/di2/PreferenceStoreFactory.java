/*
 * Supplies a SessionState from AppModule2.createUtils, with the module as its only input, and
 * rejects a null result.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.obrarix.utils.state.SessionState;

public final class PreferenceStoreFactory implements Factory<SessionState> {
  private final AppModule2 appModule;

  public PreferenceStoreFactory(AppModule2 appModule) {
    this.appModule = appModule;
  }

  @Override
  public SessionState get() {
    return providePreferenceStore(appModule);
  }

  public static PreferenceStoreFactory create(AppModule2 appModule) {
    return new PreferenceStoreFactory(appModule);
  }

  public static SessionState providePreferenceStore(AppModule2 instance) {
    // The module method is named createUtils yet returns SessionState. Each get() asks the module
    // anew.
    SessionState result = instance.createUtils();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

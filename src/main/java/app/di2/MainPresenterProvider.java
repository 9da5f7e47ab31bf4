/*
 * Supplies an UnlockStateHelper by resolving AppPreferences and passing it to
 * AppModule2.createMainRouter; the result type is UnlockStateHelper whatever the class and method
 * names say.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.ui.main.UnlockStateHelper;

public final class MainPresenterProvider implements Factory<UnlockStateHelper> {
  private final AppModule2 module;

  private final Provider<AppPreferences> prefsProvider;

  public MainPresenterProvider(AppModule2 module, Provider<AppPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public UnlockStateHelper get() {
    // Each call resolves AppPreferences again and asks the module anew, so nothing here keeps one
    // helper alive; a null result throws NullPointerException.
    return provideMainPresenter(module, prefsProvider.get());
  }

  public static UnlockStateHelper provideMainPresenter(AppModule2 module,
      AppPreferences prefs) {
    return Preconditions.checkNotNull(module.createMainRouter(prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}

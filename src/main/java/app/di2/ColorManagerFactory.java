/*
 * Supplies a ColorManager from AppModule2.createColorManager with no inputs other than the module.
 * A null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.obrarix.ui.misc.ColorManager;

public final class ColorManagerFactory implements Factory<ColorManager> {
  private final AppModule2 appModule;

  public ColorManagerFactory(AppModule2 appModule) {
    this.appModule = appModule;
  }

  @Override
  public ColorManager get() {
    return provideColorManager(appModule);
  }

  /**
   * Each call asks the module again, so any reuse of a single ColorManager has to come from the
   * module or an outer scope.
   */
  public static ColorManager provideColorManager(AppModule2 instance) {
    ColorManager result = instance.createColorManager();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ColorManagerFactory create(AppModule2 appModule) {
    return new ColorManagerFactory(appModule);
  }
}

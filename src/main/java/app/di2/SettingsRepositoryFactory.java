/*
 * Supplies a RingtonesDbSource from ServiceModule.createRingtoneState with no inputs other than
 * the module. Its product is the first input of SyncRepositoryFactory.
 */
package app.di2;

import app.ringtones.data.RingtonesDbSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsRepositoryFactory implements Factory<RingtonesDbSource> {
  private final ServiceModule serviceModule;

  public SettingsRepositoryFactory(ServiceModule serviceModule) {
    this.serviceModule = serviceModule;
  }

  @Override
  public RingtonesDbSource get() {
    return provideSettingsRepository(serviceModule);
  }

  public static SettingsRepositoryFactory create(ServiceModule serviceModule) {
    return new SettingsRepositoryFactory(serviceModule);
  }

  public static RingtonesDbSource provideSettingsRepository(ServiceModule instance) {
    // Each call asks the module again. A null return throws NullPointerException instead of being
    // handed to dependants.
    RingtonesDbSource result = instance.createRingtoneState();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory that obtains RingtoneAnalytics from RingtoneModule.createRingtoneState() on each
 * get() and rejects a null result with a NullPointerException.
 */
package net.obrarix.ui.ringtone;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RingtoneAnalyticsFactory implements Factory<RingtoneAnalytics> {
  private final RingtoneModule module;

  public RingtoneAnalyticsFactory(RingtoneModule module) {
    this.module = module;
  }

  public static RingtoneAnalyticsFactory create(RingtoneModule module) {
    return new RingtoneAnalyticsFactory(module);
  }

  public static RingtoneAnalytics provideAnalytics(RingtoneModule module) {
    return Preconditions.checkNotNull(module.createRingtoneState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Nothing is cached here, so each get() asks the module again.
   */
  @Override
  public RingtoneAnalytics get() {
    return provideAnalytics(module);
  }
}

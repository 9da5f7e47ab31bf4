/*
 * Injects RingtonePresenter into RingtoneDialog's field from a provider.
 */
package net.obrarix.ui.ringtone;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RingtoneDialog_MembersInjector implements MembersInjector<RingtoneDialog> {
  private final Provider<RingtonePresenter> presenterProvider;

  public RingtoneDialog_MembersInjector(Provider<RingtonePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RingtoneDialog instance) {
    // The provider is queried on every injectMembers call, so whether each dialog gets the same
    // presenter depends on that provider.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so RingtoneDialog.presenter cannot be private.
   */
  public static void injectPresenter(RingtoneDialog instance, RingtonePresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Assigns a page fragment's package-private presenter field. injectMembers pulls one presenter
 * from its provider, while DaggerRingtoneComponent calls injectPresenter directly with its shared
 * instance.
 */
package net.obrarix.ui.ringtone;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RingtoneVariantFragment_MembersInjector implements MembersInjector<RingtoneVariantFragment> {
  private final Provider<RingtonePresenter> presenterProvider;

  public RingtoneVariantFragment_MembersInjector(Provider<RingtonePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RingtoneVariantFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RingtoneVariantFragment instance, RingtonePresenter presenter) {
    instance.presenter = presenter;
  }
}

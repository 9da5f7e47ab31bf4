/*
 * Sets the activity's PurchaseChecker and RingtonePresenter fields. injectMembers pulls one
 * instance from each of its two providers, while DaggerRingtoneComponent calls the static setters
 * directly with values it obtains itself. The target fields are package-private, which lets this
 * same-package class assign them.
 */
package net.obrarix.ui.ringtone;

import app.purchase.PurchaseChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RingtoneActivity_MembersInjector implements MembersInjector<RingtoneActivity> {
  private final Provider<PurchaseChecker> injectorProvider;

  private final Provider<RingtonePresenter> presenterProvider;

  public RingtoneActivity_MembersInjector(
      Provider<PurchaseChecker> injectorProvider, Provider<RingtonePresenter> presenterProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RingtoneActivity instance) {
    injectInjector(instance, injectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectInjector(RingtoneActivity instance, PurchaseChecker injector) {
    instance.injector = injector;
  }

  public static void injectPresenter(RingtoneActivity instance, RingtonePresenter presenter) {
    instance.presenter = presenter;
  }
}

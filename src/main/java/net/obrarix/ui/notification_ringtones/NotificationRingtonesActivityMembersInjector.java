/*
 * Assigns the activity's presenter field in one of two ways: from a stored provider through
 * injectMembers, or directly through the static injectPresenter, which the component calls.
 */
package net.obrarix.ui.notification_ringtones;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.obrarix.ui.list.RingtonesListPresenter;

public final class NotificationRingtonesActivityMembersInjector implements MembersInjector<NotificationRingtonesActivity> {
  private final Provider<RingtonesListPresenter> presenterProvider;

  public NotificationRingtonesActivityMembersInjector(Provider<RingtonesListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(NotificationRingtonesActivity instance) {
    // Calls get once per injection, so whether instances repeat depends on the provider passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NotificationRingtonesActivity instance,
      RingtonesListPresenter presenter) {
    instance.presenter = presenter;
  }
}

package net.obrarix.ui.notification_ringtones;

import dagger.MembersInjector;

import net.obrarix.ui.list.RingtonesListPresenter;

public final class NotificationRingtonesActivityMembersInjector implements MembersInjector<NotificationRingtonesActivity> {
  public static void injectPresenter(NotificationRingtonesActivity instance,
      RingtonesListPresenter presenter) {
    // Writes the package-private field directly, so this class must stay in the activity's
    // package.
    instance.presenter = presenter;
  }
}

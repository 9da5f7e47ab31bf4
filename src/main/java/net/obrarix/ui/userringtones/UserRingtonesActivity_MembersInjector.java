package net.obrarix.ui.userringtones;

import f.a;

/**
 * Writes the field directly, so UserRingtonesActivity.presenter must stay non-private and in this
 * package.
 */
public final class UserRingtonesActivity_MembersInjector implements a<UserRingtonesActivity> {
  public static void injectPresenter(UserRingtonesActivity instance, UserRingtonesPresenter presenter) {
    instance.presenter = presenter;
  }
}

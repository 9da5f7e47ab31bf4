/*
 * Assigns the package-private presenter field of UserRingtonesActivity. injectMembers takes the
 * value from a Provider, while the static injectPresenter takes it directly;
 * UserRingtonesComponentImpl calls injectPresenter.
 */
package net.obrarix.ui.userringtones;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserRingtonesActivity_MembersInjector implements MembersInjector<UserRingtonesActivity> {
  private final Provider<UserRingtonesPresenter> presenterProvider;

  public UserRingtonesActivity_MembersInjector(Provider<UserRingtonesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UserRingtonesActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UserRingtonesActivity instance, UserRingtonesPresenter presenter) {
    instance.presenter = presenter;
  }
}

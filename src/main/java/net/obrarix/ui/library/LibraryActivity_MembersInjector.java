/*
 * Writes the library screen's controller and interactor into a LibraryActivity's package-private
 * fields. DaggerLibraryComponent calls the static inject methods directly. injectMembers does the
 * same work with the two providers held by an instance.
 */
package net.obrarix.ui.library;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LibraryActivity_MembersInjector implements MembersInjector<LibraryActivity> {
  private final Provider<?> controllerProvider;

  private final Provider<LibraryInteractor> interactorProvider;

  public LibraryActivity_MembersInjector(Provider<?> controllerProvider,
      Provider<LibraryInteractor> interactorProvider) {
    this.controllerProvider = controllerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(LibraryActivity instance) {
    injectController(instance, controllerProvider.get());
    injectInteractor(instance, interactorProvider.get());
  }

  /**
   * Takes Object and casts it, so a provider that hands out any other type fails here with
   * ClassCastException rather than at construction.
   */
  public static void injectController(LibraryActivity instance, Object controller) {
    instance.controller = (LibraryController) controller;
  }

  public static void injectInteractor(LibraryActivity instance, LibraryInteractor interactor) {
    instance.interactor = interactor;
  }
}

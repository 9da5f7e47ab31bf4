package net.obrarix.ui.library;

import f.a;

public final class LibraryActivity_MembersInjector implements a<LibraryActivity> {

  /**
   * Takes Object and casts it, so anything other than a LibraryController throws
   * ClassCastException.
   */
  public static void injectController(LibraryActivity instance, Object controller) {
    instance.controller = (LibraryController) controller;
  }

  public static void injectInteractor(LibraryActivity instance, LibraryInteractor interactor) {
    instance.interactor = interactor;
  }
}

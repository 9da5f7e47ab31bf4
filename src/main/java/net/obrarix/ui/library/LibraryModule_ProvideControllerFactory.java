package net.obrarix.ui.library;

import app.di.b;
import app.di.d_2;

/**
 * Every get builds a new controller through the module. Nothing is kept here.
 */
public final class LibraryModule_ProvideControllerFactory implements b<LibraryController> {
  private final LibraryModule module;

  public LibraryModule_ProvideControllerFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public LibraryController get() {
    return provideController(module);
  }

  public static LibraryModule_ProvideControllerFactory create(LibraryModule module) {
    return new LibraryModule_ProvideControllerFactory(module);
  }

  /**
   * The module's result is passed to d_2.c with the non-null message before it is returned.
   */
  public static LibraryController provideController(LibraryModule instance) {
    LibraryController provided = instance.provideController();
    d_2.c(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
}

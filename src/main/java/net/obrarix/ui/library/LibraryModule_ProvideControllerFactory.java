/*
 * Adapts LibraryModule.provideController to a Factory so that DoubleCheck can wrap it. get hands
 * off to the static provideController, which calls the module and turns a null result into a
 * NullPointerException.
 */
package net.obrarix.ui.library;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibraryModule_ProvideControllerFactory implements Factory<LibraryController> {
  private final LibraryModule module;

  public LibraryModule_ProvideControllerFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public LibraryController get() {
    return provideController(module);
  }

  /**
   * Each call makes a new factory; caching is left to the DoubleCheck wrapper that the component
   * puts around it.
   */
  public static LibraryModule_ProvideControllerFactory create(LibraryModule module) {
    return new LibraryModule_ProvideControllerFactory(module);
  }

  /**
   * The module's result is passed to checkNotNull with the non-null message before it is returned.
   */
  public static LibraryController provideController(LibraryModule instance) {
    LibraryController provided = instance.provideController();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
}

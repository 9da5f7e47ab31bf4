/*
 * Adapts LibraryModule.provideInteractor to a Factory so that DoubleCheck can wrap it. get hands
 * off to the static provideInteractor, which calls the module and turns a null result into a
 * NullPointerException.
 */
package net.obrarix.ui.library;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibraryModule_ProvideInteractorFactory implements Factory<LibraryInteractor> {
  private final LibraryModule module;

  public LibraryModule_ProvideInteractorFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public LibraryInteractor get() {
    return provideInteractor(module);
  }

  /**
   * Each call makes a new factory; caching is left to the DoubleCheck wrapper that the component
   * puts around it.
   */
  public static LibraryModule_ProvideInteractorFactory create(LibraryModule module) {
    return new LibraryModule_ProvideInteractorFactory(module);
  }

  /**
   * The module's result is passed to checkNotNull with the non-null message before it is returned.
   */
  public static LibraryInteractor provideInteractor(LibraryModule instance) {
    LibraryInteractor provided = instance.provideInteractor();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
}

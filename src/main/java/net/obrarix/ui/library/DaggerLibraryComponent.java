/*
 * Builds the library screen's dependency graph and fills a LibraryActivity's controller and
 * interactor fields. The builder takes a LibraryModule and an AppComponent2 and checks that both
 * were supplied. The constructor then wraps the module's two factories in DoubleCheck providers.
 * inject pulls one object from each provider and writes it through
 * LibraryActivity_MembersInjector, so every inject on the same component hands out the same
 * controller and interactor.
 */
package net.obrarix.ui.library;

import app.di2.AppComponent2;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLibraryComponent implements LibraryComponent {
  /**
   * Wrapped in DoubleCheck, so the module's provideController runs at most once per component.
   */
  private Provider<LibraryController> controllerProvider;

  private Provider<LibraryInteractor> interactorProvider;

  /**
   * Takes the cached controller and interactor and assigns them to the activity's package-private
   * fields, then returns the same instance it was given.
   */
  private LibraryActivity injectLibraryActivity(LibraryActivity instance) {
    LibraryActivity_MembersInjector.injectController(instance, controllerProvider.get());
    LibraryActivity_MembersInjector.injectInteractor(instance, interactorProvider.get());
    return instance;
  }

  private DaggerLibraryComponent(LibraryModule libraryModuleParam, AppComponent2 appComponent) {
    initialize(libraryModuleParam, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final LibraryModule libraryModuleParam, final AppComponent2 appComponent) {
    // The factory keeps the module and calls it on each get; DoubleCheck keeps the first result
    // and returns it from then on.
    this.controllerProvider = DoubleCheck.provider(LibraryModule_ProvideControllerFactory.create(libraryModuleParam));
    this.interactorProvider = DoubleCheck.provider(LibraryModule_ProvideInteractorFactory.create(libraryModuleParam));
  }

  @Override
  public void inject(LibraryActivity activity) {
    injectLibraryActivity(activity);
  }

  public static final class Builder {
    private LibraryModule libraryModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    /**
     * Both libraryModule and appComponent go to checkBuilderRequirement with their class before the component is
     * created.
     */
    public LibraryComponent build() {
      Preconditions.checkBuilderRequirement(libraryModule, LibraryModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerLibraryComponent(libraryModule, appComponent);
    }

    /**
     * Null is rejected here at once, so the requirement check in build can only fail when this
     * setter was never called.
     */
    public Builder libraryModule(LibraryModule libraryModule) {
      Preconditions.checkNotNull(libraryModule);
      this.libraryModule = libraryModule;
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }
  }
}

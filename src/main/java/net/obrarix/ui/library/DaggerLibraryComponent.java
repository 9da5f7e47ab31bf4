package net.obrarix.ui.library;

import app.di2.AppComponent2;

import app.di.d_2;

import h.a.a;

/**
 * Builds the library screen's controller and interactor from LibraryModule and writes them into
 * the activity.
 */
public final class DaggerLibraryComponent implements LibraryComponent {
  private a<LibraryController> controllerProvider;

  private a<LibraryInteractor> interactorProvider;

  /**
   * Sets the controller first, then the interactor, both from providers made in initialize.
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

  /**
   * Both factories call into the given LibraryModule, whose interactor is bound to that module's
   * activity.
   */
  private void initialize(final LibraryModule libraryModuleParam, final AppComponent2 appComponent) {
    this.controllerProvider = f.b.a.a(LibraryModule_ProvideControllerFactory.create(libraryModuleParam));
    this.interactorProvider = f.b.a.a(LibraryModule_ProvideInteractorFactory.create(libraryModuleParam));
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
     * Both libraryModule and appComponent go to d_2.a with their class before the component is
     * created.
     */
    public LibraryComponent build() {
      d_2.a(libraryModule, LibraryModule.class);
      d_2.a(appComponent, AppComponent2.class);
      return new DaggerLibraryComponent(libraryModule, appComponent);
    }

    public Builder libraryModule(LibraryModule libraryModule) {
      d_2.b(libraryModule);
      this.libraryModule = libraryModule;
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      d_2.b(appComponent);
      this.appComponent = appComponent;
      return this;
    }
  }
}

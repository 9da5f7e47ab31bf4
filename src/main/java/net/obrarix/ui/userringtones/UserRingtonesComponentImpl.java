/*
 * Builds the dependency graph for the user ringtones screen using Dagger's runtime helpers. The
 * builder collects a UserRingtonesModule and the app component. The constructor then creates
 * providers that fetch the ringtones repository and the purchase checker from the app component,
 * plus a presenter provider that feeds both to the module's factory. inject takes the presenter
 * from that provider and stores it in the activity. Because DoubleCheck caches the first result,
 * every inject on one component instance receives the same presenter.
 */
package net.obrarix.ui.userringtones;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.purchase.PurchaseChecker;
import app.di2.AppComponent2;
import app.ringtones.data.RingtonesRepository;

public final class UserRingtonesComponentImpl implements UserRingtonesComponent {
  /**
   * Fetches the repository from the app component on every get; this provider keeps no instance of
   * its own.
   */
  private Provider<RingtonesRepository> repositoryProvider;

  private Provider<PurchaseChecker> screenDependencyProvider;

  private Provider<UserRingtonesPresenter> presenterProvider;

  private UserRingtonesComponentImpl(UserRingtonesModule userRingtonesModuleParam, AppComponent2 appComponentParam) {

    initialize(userRingtonesModuleParam, appComponentParam);
  }

  public static UserRingtonesComponentBuilder builder() {
    return new UserRingtonesComponentBuilder();
  }

  private void initialize(final UserRingtonesModule userRingtonesModuleParam, final AppComponent2 appComponentParam){
    this.repositoryProvider = new RingtoneRepositoryProvider(appComponentParam);
    this.screenDependencyProvider = new ScreenDependencyProvider(appComponentParam);
    // DoubleCheck makes the first get build the presenter through the module's providePresenter,
    // and later gets return that same instance under a lock.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(UserRingtonesModule_ProvidePresenterFactory.create(userRingtonesModuleParam, repositoryProvider, screenDependencyProvider));
  }

  private UserRingtonesActivity injectUserRingtonesActivity(UserRingtonesActivity instance) {
    // This get is what first builds the presenter, so the module's findViewById runs at injection
    // time and not during build.
    UserRingtonesActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(UserRingtonesActivity activity) {
    injectUserRingtonesActivity(activity);
  }

  /**
   * Both userRingtonesModule and appComponent must be given before build; build passes each with
   * its class to Preconditions.checkBuilderRequirement first.
   */
  public static final class UserRingtonesComponentBuilder {
    private UserRingtonesModule userRingtonesModule;

    private AppComponent2 appComponent;

    private UserRingtonesComponentBuilder() {
    }

    public UserRingtonesComponentBuilder userRingtonesModule(UserRingtonesModule userRingtonesModule) {
      // A null argument throws NullPointerException immediately, before build is called.
      Preconditions.checkNotNull(userRingtonesModule);
      this.userRingtonesModule = userRingtonesModule;
      return this;
    }

    public UserRingtonesComponentBuilder appComponent(AppComponent2 appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    public UserRingtonesComponent build() {
      // checkBuilderRequirement throws IllegalStateException if the matching setter was never
      // called.
      Preconditions.checkBuilderRequirement(userRingtonesModule, UserRingtonesModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      // Each build makes a new component, and therefore a new cached presenter.
      return new UserRingtonesComponentImpl(userRingtonesModule, appComponent);
    }
  }

  private static class RingtoneRepositoryProvider implements Provider<RingtonesRepository> {
    private final AppComponent2 appComponent;

    RingtoneRepositoryProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RingtonesRepository get() {
      RingtonesRepository repository = appComponent.ringtonesRepository();
      // A null repository throws NullPointerException with this message, so it never reaches the
      // presenter.
      Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
      return repository;
    }
  }

  /**
   * Asks the app component for the PurchaseChecker on every get(). A null result is passed to
   * Preconditions.checkNotNull with the same non-null message.
   */
  private static class ScreenDependencyProvider implements Provider<PurchaseChecker> {
    private final AppComponent2 appComponent;

    ScreenDependencyProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PurchaseChecker get() {
      PurchaseChecker purchaseChecker = appComponent.purchaseChecker();
      Preconditions.checkNotNull(purchaseChecker, "Cannot return null from a non-@Nullable component method");
      return purchaseChecker;
    }
  }
}

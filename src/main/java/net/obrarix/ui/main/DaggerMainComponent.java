/*
 * Builds the main screen's dependency graph and injects six fields into MainActivity. Four of them
 * (ui callbacks, main router, purchase checker, push manager) are read from AppComponent2 on every
 * inject and checked for null. The drawer and the list presenter come from MainModule through
 * DoubleCheck-wrapped factories, so one component hands out a single instance of each. The drawer
 * factory gets the purchase checker and preferences, and the presenter factory gets the repository
 * and purchase checker. Each of these arrives through a small provider class that reads
 * AppComponent2 on every get.
 */
package net.obrarix.ui.main;

import app.di2.AppComponent2;
import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.ui.list.RingtonesListPresenter;
import net.obrarix.ui.misc.Marker;

public final class DaggerMainComponent implements MainComponent {
  /**
   * Kept because injectMainActivity reads four objects from it directly on each call.
   */
  private final AppComponent2 appComponent;

  /**
   * Reads purchaseChecker from AppComponent2 on every get and does not cache it.
   */
  private Provider<PurchaseChecker> analyticsProvider;

  /**
   * Despite its name, this supplies AppPreferences, taken from appPreferences.
   */
  private Provider<AppPreferences> purchaseStatusProvider;

  /**
   * Cached by DoubleCheck, so every inject on this component gets the same DrawerController.
   */
  private Provider<DrawerController> drawerProvider;

  /**
   * Supplies the RingtonesRepository, taken from ringtonesRepository.
   */
  private Provider<RingtonesRepository> serviceProvider;

  /**
   * Cached by DoubleCheck, so the module builds the presenter and attaches its view only once per
   * component.
   */
  private Provider<RingtonesListPresenter> screenProvider;

  /**
   * Every value read from appComponent goes through checkNotNull, so a null from any of those
   * getters stops injection with a NullPointerException before the later fields are set.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    Marker status = appComponent.getUiCallbacks();
    Preconditions.checkNotNull(status, "Cannot return null from a non-@Nullable component method");
    MainActivity_MembersInjector.injectStatus(instance, status);
    UnlockStateHelper unlockState = appComponent.getMainRouter();
    Preconditions.checkNotNull(unlockState, "Cannot return null from a non-@Nullable component method");
    MainActivity_MembersInjector.injectUnlockState(instance, unlockState);
    PurchaseChecker analytics = appComponent.purchaseChecker();
    Preconditions.checkNotNull(analytics, "Cannot return null from a non-@Nullable component method");
    MainActivity_MembersInjector.injectAnalytics(instance, analytics);
    FirebaseTokenManager push = appComponent.getPushManager();
    Preconditions.checkNotNull(push, "Cannot return null from a non-@Nullable component method");
    MainActivity_MembersInjector.injectPush(instance, push);
    MainActivity_MembersInjector.injectDrawer(instance, drawerProvider.get());
    MainActivity_MembersInjector.injectScreen(instance, screenProvider.get());
    return instance;
  }

  private DaggerMainComponent(MainModule mainModuleParam, AppComponent2 appComponentParam) {
    // Stored before initialize because injectMainActivity reads from the field; initialize itself
    // only uses the parameter.
    this.appComponent = appComponentParam;
    initialize(mainModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MainModule mainModuleParam, final AppComponent2 appComponentParam) {
    // Order matters: the factories below capture analyticsProvider, purchaseStatusProvider and
    // serviceProvider, so each must be assigned before the factory that takes it.
    this.analyticsProvider = new AnalyticsProvider(appComponentParam);
    this.purchaseStatusProvider = new PurchaseStatusProvider(appComponentParam);
    this.drawerProvider = DoubleCheck.provider(MainModule_ProvideHelperFactory.create(mainModuleParam, analyticsProvider, purchaseStatusProvider));
    this.serviceProvider = new ServiceProvider(appComponentParam);
    // Shares the uncached analyticsProvider with the drawer factory, so building the presenter and
    // building the drawer each ask AppComponent2 for the checker separately.
    this.screenProvider = DoubleCheck.provider(MainModule_ProvideScreenFactory.create(mainModuleParam, serviceProvider, analyticsProvider));
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  public static final class Builder {
    private MainModule mainModule;

    private AppComponent2 appComponent;

    private Builder() {
    }

    /**
     * Both mainModule and appComponent go to Preconditions.checkBuilderRequirement with their class before the component is
     * created.
     */
    public MainComponent build() {
      Preconditions.checkBuilderRequirement(mainModule, MainModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerMainComponent(mainModule, appComponent);
    }

    /**
     * Null is refused here, so the checkBuilderRequirement in build fails only when this setter
     * was never called.
     */
    public Builder mainModule(MainModule mainModule) {
      Preconditions.checkNotNull(mainModule);
      this.mainModule = mainModule;
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }
  }

  /**
   * Each of the three nested providers forwards one AppComponent2 getter and turns a null into a
   * NullPointerException with the component-method message; none of them caches.
   */
  private static class AnalyticsProvider implements Provider<PurchaseChecker> {
    private final AppComponent2 appComponent;

    AnalyticsProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PurchaseChecker get() {
      PurchaseChecker checker = appComponent.purchaseChecker();
      Preconditions.checkNotNull(checker, "Cannot return null from a non-@Nullable component method");
      return checker;
    }
  }

  private static class PurchaseStatusProvider implements Provider<AppPreferences> {
    private final AppComponent2 appComponent;

    PurchaseStatusProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      AppPreferences preferences = appComponent.appPreferences();
      Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable component method");
      return preferences;
    }
  }

  private static class ServiceProvider implements Provider<RingtonesRepository> {
    private final AppComponent2 appComponent;

    ServiceProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RingtonesRepository get() {
      RingtonesRepository repository = appComponent.ringtonesRepository();
      Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
      return repository;
    }
  }
}

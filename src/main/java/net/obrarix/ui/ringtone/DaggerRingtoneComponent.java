/*
 * Builds the ringtone screen's object graph and injects it into the activity, the variant page
 * fragments and two dialogs. The Builder collects a RingtoneModule and an AppComponent2, and
 * initialize turns them into providers. Most providers ask the app component for a shared service,
 * while the analytics object and the presenter are wrapped so each is made once per component.
 * Each inject method that does any work hands that same presenter to its target, so the activity,
 * every pager page, RingtoneDialog and PickSoundDialog all talk to one RingtonePresenter. A
 * component can only be made through the Builder, since the constructor is private.
 */
package net.obrarix.ui.ringtone;

import app.ads.InterstitialAdManager;
import app.purchase.PurchaseChecker;
import app.network.api.FeedbackApi;
import app.files.data.FilesRepository;
import app.ringtones.data.RingtonesRepository;
import app.di2.AppComponent2;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.ClientConfig;
import net.obrarix.ui.dialog.RateAppDialog;
import net.obrarix.ui.dialog.feedback.FeedbackDialog;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.state.SessionState;

public final class DaggerRingtoneComponent implements RingtoneComponent {
  /**
   * The fields from mediaSourceProvider through serviceProvider each forward to one AppComponent2
   * getter on every get() call, with no caching in this class. They are read only in initialize,
   * where they feed RingtonePresenterFactory.
   */
  private Provider<RingtonesRepository> mediaSourceProvider;

  private Provider<PurchaseChecker> apiProvider;

  private Provider<FilesRepository> repositoryProvider;

  private Provider<ClientConfig> clientProvider;

  private Provider<RingtoneAnalytics> stateProvider;

  private Provider<FeedbackApi> configProvider;

  private Provider<AuthPreferences> adsProvider;

  private Provider<SessionState> cacheProvider;

  private Provider<AudikoFilesManager> filesManagerProvider;

  private Provider<InterstitialAdManager> serviceProvider;

  private Provider<RingtonePresenter> presenterProvider;

  /**
   * Kept after initialize because injectActivity reads purchaseChecker() from it directly each
   * time an activity is injected.
   */
  private final AppComponent2 appComponent;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs initialize once, so every provider field is set before any inject method can be called.
   */
  private DaggerRingtoneComponent(
      RingtoneModule ringtoneModule, AppComponent2 appComponentParam) {

    this.appComponent = appComponentParam;
    initialize(ringtoneModule, appComponentParam);
  }

  private void initialize(
      final RingtoneModule ringtoneModule, final AppComponent2 appComponentParam) {
    // Each wrapper captures the app component and calls it only when its get() runs.
    this.mediaSourceProvider = new SettingsProvider(appComponentParam);
    this.apiProvider = new InjectorProvider(appComponentParam);
    this.repositoryProvider = new RepositoryProvider(appComponentParam);
    this.clientProvider = new ClientProvider(appComponentParam);
    // DoubleCheck memoizes, so the RingtoneAnalytics from RingtoneAnalyticsFactory is created at
    // most once per component and the presenter always sees the same instance.
    this.stateProvider =
        DoubleCheck.provider(RingtoneAnalyticsFactory.create(ringtoneModule));
    this.configProvider = new ConfigProvider(appComponentParam);
    this.adsProvider = new AnalyticsProvider(appComponentParam);
    this.cacheProvider = new CacheProvider(appComponentParam);
    this.filesManagerProvider = new FilesManagerProvider(appComponentParam);
    this.serviceProvider = new ServiceProvider(appComponentParam);
    // The memoized presenter is the single object shared by every inject method. The first
    // presenterProvider.get() builds it, normally during the activity's own injection, and later
    // calls return that same instance.
    this.presenterProvider =
        DoubleCheck.provider(
            RingtonePresenterFactory.create(
                ringtoneModule,
                mediaSourceProvider,
                apiProvider,
                repositoryProvider,
                clientProvider,
                stateProvider,
                configProvider,
                adsProvider,
                cacheProvider,
                filesManagerProvider,
                serviceProvider));
  }

  /**
   * The four working inject methods forward to private helpers that set the target's presenter
   * field. injectActivityTarget also sets the PurchaseChecker.
   */
  @Override
  public void injectWidgetTarget(RingtoneDialog arg0) {
    injectDialog(arg0);
  }

  @Override
  public void injectDialogTarget(PickSoundDialog arg0) {
    injectListFragment(arg0);
  }

  /**
   * RateAppDialog and FeedbackDialog get nothing injected by this component, so both calls do
   * nothing.
   */
  @Override
  public void injectSheet(RateAppDialog arg0) {}

  @Override
  public void injectActivityTarget(RingtoneActivity arg0) {
    injectActivity(arg0);
  }

  @Override
  public void injectPanel(FeedbackDialog arg0) {}

  @Override
  public void injectFragmentTarget(RingtoneVariantFragment arg0) {
    injectFragment(arg0);
  }

  /**
   * Every page fragment injected here receives the same presenter instance as the activity.
   */
  private RingtoneVariantFragment injectFragment(
      RingtoneVariantFragment ringtoneVariantFragment) {
    RingtoneVariantFragment_MembersInjector.injectPresenter(
        ringtoneVariantFragment, presenterProvider.get());
    return ringtoneVariantFragment;
  }

  /**
   * The PurchaseChecker is fetched straight from the app component rather than through
   * apiProvider. A null return throws NullPointerException with the given message before the
   * presenter is injected.
   */
  private RingtoneActivity injectActivity(RingtoneActivity ringtoneActivity) {
    RingtoneActivity_MembersInjector.injectInjector(
        ringtoneActivity,
        Preconditions.checkNotNull(
            appComponent.purchaseChecker(),
            "Cannot return null from a non-@Nullable component method"));
    RingtoneActivity_MembersInjector.injectPresenter(ringtoneActivity, presenterProvider.get());
    return ringtoneActivity;
  }

  private PickSoundDialog injectListFragment(PickSoundDialog pickSoundDialog) {
      PickSoundDialogMembersInjector.injectPresenter(pickSoundDialog, presenterProvider.get());
      return pickSoundDialog;
  }

  private RingtoneDialog injectDialog(RingtoneDialog ringtoneDialog) {
    RingtoneDialog_MembersInjector.injectPresenter(ringtoneDialog, presenterProvider.get());
    return ringtoneDialog;
  }

  /**
   * Both setters reject null at once, and build() rejects a module or app component that was never
   * set, so a component is never built with either one absent.
   */
  public static final class Builder {
    private RingtoneModule ringtoneModule;

    private AppComponent2 appComponent;

    private Builder() {}

    public Builder ringtoneModule(RingtoneModule ringtoneModule) {
      this.ringtoneModule = Preconditions.checkNotNull(ringtoneModule);
      return this;
    }

    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming the class whose setter was never
     * called.
     */
    public RingtoneComponent build() {
      Preconditions.checkBuilderRequirement(ringtoneModule, RingtoneModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new DaggerRingtoneComponent(ringtoneModule, appComponent);
    }
  }

  /**
   * SettingsProvider and the eight classes below share one pattern: hold the app component and, on
   * each get(), return one of its getters' results, turning a null result into a
   * NullPointerException.
   */
  private static class SettingsProvider implements Provider<RingtonesRepository> {
    private final AppComponent2 appComponent;

    SettingsProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RingtonesRepository get() {
      return Preconditions.checkNotNull(
          appComponent.ringtonesRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies PurchaseChecker only to the presenter factory; injectActivity bypasses it and asks
   * the app component itself.
   */
  private static class InjectorProvider implements Provider<PurchaseChecker> {
    private final AppComponent2 appComponent;

    InjectorProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PurchaseChecker get() {
      return Preconditions.checkNotNull(
          appComponent.purchaseChecker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<FilesRepository> {
    private final AppComponent2 appComponent;

    RepositoryProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FilesRepository get() {
      return Preconditions.checkNotNull(
          appComponent.filesRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ClientProvider implements Provider<ClientConfig> {
    private final AppComponent2 appComponent;

    ClientProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ClientConfig get() {
      return Preconditions.checkNotNull(
          appComponent.clientConfig(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConfigProvider implements Provider<FeedbackApi> {
    private final AppComponent2 appComponent;

    ConfigProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FeedbackApi get() {
      return Preconditions.checkNotNull(
          appComponent.feedbackApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AuthPreferences> {
    private final AppComponent2 appComponent;

    AnalyticsProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthPreferences get() {
      return Preconditions.checkNotNull(
          appComponent.authPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CacheProvider implements Provider<SessionState> {
    private final AppComponent2 appComponent;

    CacheProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionState get() {
      return Preconditions.checkNotNull(
          appComponent.sessionState(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FilesManagerProvider implements Provider<AudikoFilesManager> {
    private final AppComponent2 appComponent;

    FilesManagerProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AudikoFilesManager get() {
      return Preconditions.checkNotNull(
          appComponent.audikoFilesManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ServiceProvider implements Provider<InterstitialAdManager> {
    private final AppComponent2 appComponent;

    ServiceProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public InterstitialAdManager get() {
      return Preconditions.checkNotNull(
          appComponent.interstitialAdManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}

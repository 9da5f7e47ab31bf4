/*
 * Builds and holds the app's object graph. The Builder fills in default modules, the constructor
 * keeps three of them, and initialize turns the rest into a chain of providers, each one created
 * from providers assigned before it. Most providers are wrapped in DoubleCheck, so initialize
 * constructs nothing itself. The first get() builds that object together with everything it
 * depends on, and later calls return the same instance. Two separate OkHttp/Retrofit stacks are
 * assembled, one from NetworkModule and one from ApiModule, and they share the Application, Gson
 * and AuthInterceptor. The inject methods push selected singletons into objects the framework
 * creates.
 */
package app.di2;

import android.app.Application;
import android.net.Uri;
import app.ads.InterstitialAdManager;
import app.billing.AuthInterceptor;
import app.network.api.AuthApi;
import app.network.api.FeedbackApi;
import app.network.api.GaInfoApi;
import app.network.api.ProductApi;
import app.network.api.RingtoneApi;
import app.network.api.RingtoneListApi;
import app.network.api.SubscriptionServiceRepository;
import app.network.api.TrackApi;
import app.network.api.WallpaperApi;
import app.auth2.BillingRepository;
import app.collections.data.CollectionsRepository;
import app.files.data.FilesApiDataSource;
import app.files.data.FilesDiskDataSource;
import app.files.data.FilesRepository;
import app.ringtones.data.RingtonesDbSource;
import app.ringtones.data.RingtonesRemoteRepository;
import app.ringtones.data.RingtonesRepository;
import app.purchase.PurchaseChecker;
import com.google.gson.Gson;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;
import java.util.List;
import javax.inject.Provider;
import net.obrarix.app.AppInitializer;
import net.obrarix.app.AudikoApp;
import net.obrarix.app.AudikoAppMembersInjector;
import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.app.preferences.UserPreferences;
import net.obrarix.client.ClientConfig;
import net.obrarix.client.api.ApiClient;
import net.obrarix.client.api.ClientLocalStore;
import net.obrarix.client.api.ClientRemoteApi;
import net.obrarix.firebase.PushTokenService;
import net.obrarix.firebase.PushTokenServiceMembersInjector;
import net.obrarix.firebase.RemoteConfigLoader;
import net.obrarix.firebase.RemoteConfigLoaderMembersInjector;
import net.obrarix.firebase.SplitTestManager;
import net.obrarix.push.gcm.AudikoPushOpenReceiver;
import net.obrarix.push.gcm.AudikoPushOpenReceiverMembersInjector;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.push.gcm.PushNotificationRouter;
import net.obrarix.push.gcm.PushNotificationRouterFactory;
import net.obrarix.push.gcm.PushNotifier;
import net.obrarix.reporting.CrashReporter;
import net.obrarix.ui.main.UnlockStateHelper;
import net.obrarix.ui.misc.ColorManager;
import net.obrarix.ui.misc.Marker;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.state.SessionState;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Implementation of {@link AppComponent2}.
 */
public final class DaggerAppComponent implements AppComponent2 {
  /**
   * Only these three modules are kept after construction, because getUiCallbacks, getMainRouter and
   * createAppInitializer call into them on every request. The other modules are read once in
   * initialize and are reached afterwards only through the providers built there.
   */
  private final UiMiscModule uiMiscModule;

  private final AppModule2 module;
  private final AppInitModule storageModule;

  /**
   * Every provider field is assigned exactly once, in initialize, and is only read after that.
   * Their order here does not matter, but their assignment order in initialize does.
   */
  private Provider<Application> application;

  private Provider<AppPreferences> appPreferences;

  private Provider<AuthPreferences> appConfig;

  private Provider<UserPreferences> analyticsTracker;

  private Provider<HttpUrl> baseUrl;

  private Provider<List<Interceptor>> interceptors;

  /**
   * One AuthInterceptor instance held here feeds both authenticatedClient and okHttpClient.
   */
  private Provider<AuthInterceptor> storageSettings;

  private Provider<OkHttpClient> authenticatedClient;

  private Provider<Gson> gson;

  private Provider<Converter.Factory> converterFactory;

  private Provider<CallAdapter.Factory> callAdapterFactory;

  private Provider<Retrofit> apiRetrofit;

  private Provider<Retrofit> retrofit2;

  private Provider<ClientRemoteApi> clientRemoteApi;

  private Provider<ClientLocalStore> clientLocalStore;

  private Provider<ApiClient> clientRepository;

  private Provider<FirebaseTokenManager> pushTokenRepository;

  private Provider<CrashReporter> reporter;

  private Provider<PurchaseChecker> reportingService;

  private Provider<InterstitialAdManager> featureClient;

  private Provider<PublishSubject<Uri>> uriSubject;

  private Provider<ClientConfig> clientHelper;

  private Provider<CollectionsRepository> ringtoneDataSource;

  private Provider<RingtonesDbSource> ringtoneState;

  private Provider<ColorManager> colorManager;

  private Provider<RingtoneApi> settingsStore;

  private Provider<Cache> httpCache;

  private Provider<OkHttpClient> okHttpClient;

  /**
   * Despite sitting beside retrofit, this holds a CallAdapter.Factory made by
   * ApiModule.provideRxAdapterFactory. It is separate from callAdapterFactory.
   */
  private Provider<CallAdapter.Factory> retrofitConverter;

  private Provider<Retrofit> retrofit;

  private Provider<RingtoneListApi> ringtoneStoreProvider;

  private Provider<RingtonesRemoteRepository> ringtoneRepositoryProvider;

  private Provider<SplitTestManager> firebaseRepository;

  private Provider<RingtonesRepository> ringtoneViewModel;

  private Provider<TrackApi> axesStore;

  private Provider<AudikoFilesManager> filesManager;

  private Provider<FilesApiDataSource> downloader;

  private Provider<FilesDiskDataSource> storage;

  private Provider<FilesRepository> downloadManager;

  private Provider<FeedbackApi> gaMeasureStore;

  private Provider<PushNotificationRouter> gcmTokenStore;

  private Provider<PushNotifier> gcmManager;

  private Provider<WallpaperApi> searchStore;

  private Provider<ProductApi> catalogStore;

  private Provider<GaInfoApi> cacheStore;

  private Provider<BillingRepository> audioProcessor;

  private Provider<AuthApi> profileStore;

  private Provider<SubscriptionServiceRepository> playlistStore;

  private Provider<SessionState> audioUtils;

  private DaggerAppComponent(
      AppModule appModule,
      AppModule2 module,
      PreferencesModule preferencesModule,
      NetworkModule networkModule,
      ServiceModule appModule2,
      AppInitModule appCompatibilityLayer,
      ApiConfigModule appSettings,
      UiMiscModule uiMisc,
      ApiModule networkStack) {
    // Only these three modules outlive the constructor. The remaining modules exist only as
    // arguments captured by the factories created in initialize.
    this.uiMiscModule = uiMisc;
    this.module = module;

    this.storageModule = appCompatibilityLayer;
    // Running initialize inside the private constructor means the component is never handed out
    // while its provider fields are still unset.
    initialize(
        appModule,
        module,
        preferencesModule,
        networkModule,
        appModule2,
        appCompatibilityLayer,
        appSettings,
        uiMisc,
        networkStack);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not memoised: each call goes back to storageModule with the cached Application, so every
   * inject(AudikoApp) requests its own initializer.
   */
  private AppInitializer createAppInitializer() {
    return AppInitializerFactory.proxyProvideAppInitializer(
        storageModule, application.get());
  }

  /**
   * Inside this method, appModule2 is the AppModule2 instance and appModule3 is the ServiceModule,
   * unlike the constructor's parameter names. Each create call captures the current value of the
   * fields passed to it. So a field must be assigned before any later line passes it on. A field
   * still null at that point would fail only at the first get().
   */
  private void initialize(
      final AppModule appModule,
      final AppModule2 appModule2,
      final PreferencesModule preferencesModule,
      final NetworkModule networkModule,
      final ServiceModule appModule3,
      final AppInitModule appCompatibilityLayer,
      final ApiConfigModule appSettings,
      final UiMiscModule uiMisc,
      final ApiModule networkStack) {
    // This is the root of the graph: nearly every other provider depends on the Application, so it
    // is assigned first.
    this.application =
        DoubleCheck.provider(AppContextFactory.create(appModule));

    this.appPreferences =
        DoubleCheck.provider(
            AppPreferencesProvider.create(
                preferencesModule, application));

    this.appConfig = DoubleCheck.provider(AuthPreferencesProvider
        .create(preferencesModule, application));

    this.analyticsTracker =
        DoubleCheck.provider(
            DimensionPreferencesProvider.create(
                preferencesModule, application));

    // This provider is not wrapped in DoubleCheck, so BaseUrlProvider runs on every get(). Its two
    // consumers, apiRetrofit and retrofit2, are cached, so in practice each of them asks once.
    this.baseUrl =
        BaseUrlProvider.create(
            appSettings);

    this.interceptors =
        DoubleCheck.provider(
            InterceptorsFactory.create(
                appSettings));

    // It is placed after appConfig and application because it captures both.
    this.storageSettings =
        DoubleCheck.provider(
            AppDataFactory.create(
                networkStack,
                appConfig,
                application));

    // This is the first HTTP stack. NetworkModule combines the interceptor list with the shared
    // AuthInterceptor. This client backs apiRetrofit, retrofit2 and the file downloader.
    this.authenticatedClient =
        DoubleCheck.provider(
            HttpClientProvider.create(
                networkModule,
                interceptors,
                storageSettings,
                application));

    this.gson =
        DoubleCheck.provider(
            GsonFactory.create(
                appModule2));

    this.converterFactory =
        DoubleCheck.provider(
            JsonConverterFactory.create(
                networkModule,
                gson));

    // The same gson instance goes to the converter factory above, so serialisation and call
    // adaptation use one configuration.
    this.callAdapterFactory =
        DoubleCheck.provider(
            CallAdapterFactoryFactory.create(
                networkModule,
                application,
                gson));

    // apiRetrofit and retrofit2 are built from the same base URL, client, converter and call
    // adapter, but through different factories. The result is two distinct Retrofit objects. Only
    // apiRetrofit is exposed through getRetrofit.
    this.apiRetrofit =
        DoubleCheck.provider(
            RetrofitClientFactory.create(
                networkModule,
                baseUrl,
                authenticatedClient,
                converterFactory,
                callAdapterFactory));

    this.retrofit2 =
        DoubleCheck.provider(
            RetrofitProvider.create(
                networkModule,
                baseUrl,
                authenticatedClient,
                callAdapterFactory,
                converterFactory));

    // clientRemoteApi is created from retrofit2, while clientLocalStore below is created from
    // apiRetrofit.
    this.clientRemoteApi =
        DoubleCheck.provider(
            ClientRemoteApiFactory.create(networkModule, retrofit2));

    this.clientLocalStore =
        DoubleCheck.provider(
            ClientLocalStoreFactory.create(networkModule, apiRetrofit));

    this.clientRepository =
        DoubleCheck.provider(
            ClientSessionFactory.create(
                appModule2,
                application,
                appConfig,
                clientRemoteApi,
                clientLocalStore));

    // This provider needs clientRepository, so it can only be assigned after clientRepository.
    this.pushTokenRepository =
        DoubleCheck.provider(
            GcmTokenFactory.create(
                appModule2,
                application,
                clientRepository,
                appPreferences,
                appConfig));

    this.reporter =
        DoubleCheck.provider(
            CrashReporterFactory.create(
                appModule2,
                analyticsTracker));

    // This provider holds the PurchaseChecker. AppInitModule builds it from the push token manager
    // and the crash reporter, so both must already be assigned.
    this.reportingService =
        DoubleCheck.provider(
            PurchaseCheckerFactory.create(
                appCompatibilityLayer,
                application,
                appPreferences,
                pushTokenRepository,
                reporter));

    // The interstitial ad manager depends on the purchase checker assigned just above.
    this.featureClient =
        DoubleCheck.provider(
            AnalyticsTrackerFactory.create(
                appModule2,
                application,
                reportingService));

    // One PublishSubject for the whole component, so every caller of uriSubject shares the same
    // stream. A PublishSubject delivers only items emitted after a subscriber attaches.
    this.uriSubject =
        DoubleCheck.provider(
            PublishSubjectFactory.create(
                appModule2));

    this.clientHelper =
        DoubleCheck.provider(
            ClientConfigFactory.create(
                appModule2,
                application));

    // ServiceModule builds the collections repository from the ApiClient alone.
    this.ringtoneDataSource =
        DoubleCheck.provider(
            DataSourceFactory.create(
                appModule3,
                clientRepository));

    // This provider has no dependencies. ServiceModule creates the local ringtone source directly.
    this.ringtoneState =
        DoubleCheck.provider(
            SettingsRepositoryFactory.create(
                appModule3));

    this.colorManager =
        DoubleCheck.provider(
            ColorManagerFactory.create(
                appModule2));

    this.settingsStore =
        DoubleCheck.provider(
            ServiceApi1Provider.create(
                networkModule,
                retrofit2));

    // This starts the second HTTP stack, built entirely from ApiModule: the cache, then the
    // client, then the call-adapter factory, then Retrofit.
    this.httpCache =
        DoubleCheck.provider(
            HttpCacheFactory.create(
                networkStack,
                application));

    // This client combines the HTTP cache with the shared AuthInterceptor. It does not receive the
    // interceptor list used by authenticatedClient.
    this.okHttpClient =
        DoubleCheck.provider(
            HttpClientFactory.create(
                networkStack,
                httpCache,
                storageSettings));

    this.retrofitConverter =
        DoubleCheck.provider(
            RetrofitFactory2.create(
                networkStack,
                application,
                gson));

    // This Retrofit receives only this stack's client and call-adapter factory. It serves
    // ringtoneStoreProvider, catalogStore, cacheStore and profileStore.
    this.retrofit =
        DoubleCheck.provider(
            RetrofitFactory.create(
                networkStack,
                okHttpClient,
                retrofitConverter));

    this.ringtoneStoreProvider =
        DoubleCheck.provider(
            UserApiFactory.create(
                networkStack,
                retrofit));

    // The remote ringtone repository mixes both stacks: settingsStore comes from retrofit2 and
    // ringtoneStoreProvider from retrofit.
    this.ringtoneRepositoryProvider =
        DoubleCheck.provider(
            ThemeRepositoryFactory.create(
                appModule3,
                colorManager,
                clientRepository,
                settingsStore,
                ringtoneStoreProvider));

    this.firebaseRepository =
        DoubleCheck.provider(
            FirebaseTrackerFactory.create(
                appModule2,
                analyticsTracker));

    // This provider combines the local source, the remote repository and the split-test manager.
    // It is exposed as ringtonesRepository().
    this.ringtoneViewModel =
        DoubleCheck.provider(
            SyncRepositoryFactory.create(
                appModule3,
                ringtoneState,
                ringtoneRepositoryProvider,
                firebaseRepository));

    this.axesStore =
        DoubleCheck.provider(
            ServiceApi2Provider
                .create(
                    networkModule, retrofit2));
    this.filesManager =
        DoubleCheck.provider(FilesManagerFactory.create(appModule2, application));

    // downloader and storage are not cached, so they create a new data source on each get(). Their
    // only consumer here, downloadManager, is cached, so each is built once. The downloader uses
    // authenticatedClient, not the cached okHttpClient.
    this.downloader =
        FileDownloaderFactory.create(
            appModule3, authenticatedClient, filesManager);

    this.storage =
        FileStorageFactory.create(appModule3, filesManager);

    this.downloadManager =
        DoubleCheck.provider(
            DownloadRepositoryFactory.create(appModule3, downloader, storage));

    this.gaMeasureStore =
        DoubleCheck.provider(
            StoreApiFactory.create(
                networkModule,
                retrofit2));

    // This provider is built from the Application alone, with no module. The same router instance
    // goes to gcmManager and to every AudikoPushOpenReceiver injection.
    this.gcmTokenStore =
        DoubleCheck.provider(
            PushNotificationRouterFactory.create(
                application));

    this.gcmManager =
        DoubleCheck.provider(
            GcmManagerFactory.create(
                appModule2,
                application,
                gcmTokenStore));

    this.searchStore =
        DoubleCheck.provider(
            ServiceApi3Provider.create(
                networkModule,
                retrofit2));

    this.catalogStore =
        DoubleCheck.provider(
            SearchApiFactory.create(
                networkStack,
                retrofit));

    this.cacheStore =
        DoubleCheck.provider(
            MainApiFactory.create(
                networkStack,
                retrofit));

    // The BillingRepository combines two APIs from the second stack with both preference
    // singletons.
    this.audioProcessor =
        DoubleCheck.provider(
            RepositoryFactory.create(
                networkStack,
                catalogStore,
                cacheStore,
                appPreferences,
                appConfig));

    this.profileStore =
        DoubleCheck.provider(
            AuthApiFactory
                .create(
                    networkStack, retrofit));

    // playlistStore wraps profileStore, so it must be assigned after profileStore.
    this.playlistStore =
        DoubleCheck.provider(
            ProfileApiFactory.create(
                networkStack, profileStore));

    this.audioUtils =
        DoubleCheck.provider(
            PreferenceStoreFactory.create(
                appModule2));
  }

  @Override
  public void inject(AudikoApp instance) {
    injectAudikoApp(instance);
  }

  @Override
  public void inject(AudikoPushOpenReceiver instance) {
    injectAudikoPushOpenReceiver(instance);
  }

  @Override
  public void inject(PushTokenService instance) {
    injectPushTokenService(instance);
  }

  @Override
  public void inject(RemoteConfigLoader instance) {
    injectRemoteConfigLoader(instance);
  }

  @Override
  public PurchaseChecker purchaseChecker() {
    // The first call also builds the purchase checker's whole chain: preferences, the push token
    // manager, the API client with its HTTP stack, and the crash reporter.
    return reportingService.get();
  }

  @Override
  public AppPreferences appPreferences() {
    return appPreferences.get();
  }

  @Override
  public RingtonesRepository ringtonesRepository() {
    return ringtoneViewModel.get();
  }

  /**
   * Not cached, but UiMiscModule returns the same NoOpMiscCallbacks.INSTANCE on every call.
   */
  @Override
  public Marker getUiCallbacks() {
    return UiMiscFactory.provideUiMisc(uiMiscModule);
  }

  @Override
  public UnlockStateHelper getMainRouter() {
    // Not cached: each call goes back through module with the current preferences singleton.
    return MainPresenterProvider.provideMainPresenter(module, appPreferences.get());
  }

  @Override
  public TrackApi getSearchService() {
    return axesStore.get();
  }

  @Override
  public FeedbackApi feedbackApi() {
    return gaMeasureStore.get();
  }

  @Override
  public PushNotifier pushHandler() {
    return gcmManager.get();
  }

  @Override
  public BillingRepository getRepository() {
    return audioProcessor.get();
  }

  @Override
  public Application getApplication() {
    return application.get();
  }

  @Override
  public InterstitialAdManager interstitialAdManager() {
    return featureClient.get();
  }

  @Override
  public SubscriptionServiceRepository subscriptionServiceRepository() {
    return playlistStore.get();
  }

  @Override
  public AuthPreferences authPreferences() {
    return appConfig.get();
  }

  @Override
  public Retrofit getRetrofit() {
    // This returns apiRetrofit, not retrofit2 or the ApiModule-built retrofit.
    return apiRetrofit.get();
  }

  @Override
  public SplitTestManager getSplitTestManager() {
    return firebaseRepository.get();
  }

  @Override
  public FirebaseTokenManager getPushManager() {
    return pushTokenRepository.get();
  }

  @Override
  public SessionState sessionState() {
    return audioUtils.get();
  }

  @Override
  public CollectionsRepository collectionsRepository() {
    return ringtoneDataSource.get();
  }

  @Override
  public ApiClient apiClient() {
    return clientRepository.get();
  }

  @Override
  public UserPreferences userPreferences() {
    return analyticsTracker.get();
  }

  @Override
  public ClientConfig clientConfig() {
    return clientHelper.get();
  }

  @Override
  public PublishSubject<Uri> uriSubject() {
    return uriSubject.get();
  }

  @Override
  public WallpaperApi getWallpaperApi() {
    return searchStore.get();
  }

  @Override
  public AudikoFilesManager audikoFilesManager() {
    return filesManager.get();
  }

  @Override
  public FilesRepository filesRepository() {
    return downloadManager.get();
  }

  private AudikoApp injectAudikoApp(AudikoApp instance) {
    // The initializer is injected first, and fresh each time. The apiClient get() below may build
    // the whole first HTTP stack if nothing has requested it yet.
    AudikoAppMembersInjector.injectInitializer(instance, createAppInitializer());
    AudikoAppMembersInjector.injectCrashReporter(instance, reporter.get());
    AudikoAppMembersInjector.injectSplitTestManager(instance, firebaseRepository.get());
    AudikoAppMembersInjector.injectApiClient(instance, clientRepository.get());
    return instance;
  }

  private AudikoPushOpenReceiver injectAudikoPushOpenReceiver(AudikoPushOpenReceiver instance) {
    // The receiver gets the same router instance that gcmManager was built with.
    AudikoPushOpenReceiverMembersInjector.injectActionHandler(instance, gcmTokenStore.get());
    return instance;
  }

  private PushTokenService injectPushTokenService(PushTokenService instance) {
    // This is the same FirebaseTokenManager singleton that getPushManager returns.
    PushTokenServiceMembersInjector.injectPushHelper(instance, pushTokenRepository.get());
    return instance;
  }

  private RemoteConfigLoader injectRemoteConfigLoader(RemoteConfigLoader instance) {
    // This is the same SplitTestManager singleton that is injected into AudikoApp.
    RemoteConfigLoaderMembersInjector.injectSplitManager(instance, firebaseRepository.get());
    return instance;
  }

  /**
   * Only AppModule can be supplied from outside. Every other module is always default-constructed
   * in build().
   */
  public static final class Builder {
    private AppModule appModule;

    private AppModule2 ringtoneModule;

    private PreferencesModule preferencesModule;

    private NetworkModule networkModule;

    private ServiceModule appModule2;

    private AppInitModule appCompatibilityLayer;

    private ApiConfigModule appSettings;

    private UiMiscModule uiMiscModule;

    private ApiModule networkStack;

    private Builder() {}

    public Builder contextModule(AppModule appModule) {
      // A null module fails immediately with NullPointerException. Calling this again replaces the
      // module set earlier.
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public AppComponent2 build() {
      // Throws IllegalStateException when contextModule was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Defaults are written back into the builder's fields. A second build() therefore reuses
      // these module objects but creates a new component with its own separate singletons.
      if (ringtoneModule == null) {
        ringtoneModule = new AppModule2();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (appModule2 == null) {
        this.appModule2 = new ServiceModule();
      }
      if (appCompatibilityLayer == null) {
        this.appCompatibilityLayer = new AppInitModule();
      }
      if (appSettings == null) {
        this.appSettings = new ApiConfigModule();
      }
      if (uiMiscModule == null) {
        this.uiMiscModule = new UiMiscModule();
      }
      if (networkStack == null) {
        this.networkStack = new ApiModule();
      }
      return new DaggerAppComponent(
          appModule,
          ringtoneModule,
          preferencesModule,
          networkModule,
          appModule2,
          appCompatibilityLayer,
          appSettings,
          uiMiscModule,
          networkStack);
    }
  }
}

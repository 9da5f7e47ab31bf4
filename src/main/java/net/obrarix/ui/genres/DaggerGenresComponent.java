package net.obrarix.ui.genres;

import android.app.Application;

import app.purchase.PurchaseChecker;
import app.genres.data.GenresRepository;
import app.ringtones.data.RingtonesRepository;
import app.di2.AppComponent2;

import h.a.a;

import net.obrarix.client.api.ApiClient;

/**
 * Wires GenresModule and the application component into GenresActivity's presenter field.
 */
public final class DaggerGenresComponent implements GenresComponent {
  private a<RingtonesRepository> configProvider;

  private a<Application> applicationProvider;

  private a<ApiClient> apiClientProvider;

  private a<GenresRepository> dataSourceProvider;

  private a<PurchaseChecker> analyticsProvider;

  private a<GenresPresenter> presenterProvider;

  private DaggerGenresComponent(GenresModule genresModuleParam,
      AppComponent2 applicationComponentParam) {
    initialize(genresModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is created after the ones it takes: the data source needs application and API
   * client, the presenter needs config, data source and analytics.
   */
  private void initialize(final GenresModule genresModuleParam, final AppComponent2 applicationComponentParam) {
    this.configProvider = new ConfigProvider(applicationComponentParam);
    this.applicationProvider = new ApplicationProvider(applicationComponentParam);
    this.apiClientProvider = new ApiClientProvider(applicationComponentParam);
    this.dataSourceProvider = f.b.a.a(DataSourceFactory.create(genresModuleParam, applicationProvider, apiClientProvider));
    this.analyticsProvider = new AnalyticsProvider(applicationComponentParam);
    this.presenterProvider = f.b.a.a(GenresPresenterFactory.create(genresModuleParam, configProvider, dataSourceProvider, analyticsProvider));
  }

  @Override
  public void inject(GenresActivity genresActivity) {
    injectGenresActivity(genresActivity);
  }

  private GenresActivity injectGenresActivity(GenresActivity instance) {
    // Getting the presenter runs GenresModule.providePresenter, which reads the activity's content
    // view, so inject must follow setContentView.
    GenresActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private GenresModule genresModule;

    private AppComponent2 applicationComponent;

    public Builder setGenresModule(GenresModule genresModule) {
      f.b.d_2.b(genresModule);
      this.genresModule = genresModule;
      return this;
    }

    public Builder setApplicationComponent(AppComponent2 applicationComponent) {
      f.b.d_2.b(applicationComponent);
      this.applicationComponent = applicationComponent;
      return this;
    }

    /**
     * build expects both setters to have been called first.
     */
    public GenresComponent build() {
      f.b.d_2.a(genresModule, GenresModule.class);
      f.b.d_2.a(applicationComponent, AppComponent2.class);
      return new DaggerGenresComponent(genresModule, applicationComponent);
    }

    private Builder() {
    }
  }

  /**
   * Despite its name, this supplies the PurchaseChecker from the application component.
   */
  private static class AnalyticsProvider implements a<PurchaseChecker> {
    private final AppComponent2 applicationComponent;

    AnalyticsProvider(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PurchaseChecker get() {
      PurchaseChecker purchaseChecker = applicationComponent.purchaseChecker();
      f.b.d_2.c(purchaseChecker, "Cannot return null from a non-@Nullable component method");
      return purchaseChecker;
    }
  }

  /**
   * Asks the application component for the ApiClient on every get.
   */
  private static class ApiClientProvider implements a<ApiClient> {
    private final AppComponent2 applicationComponent;

    ApiClientProvider(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ApiClient get() {
      ApiClient apiClient = applicationComponent.apiClient();
      f.b.d_2.c(apiClient, "Cannot return null from a non-@Nullable component method");
      return apiClient;
    }
  }

  private static class ApplicationProvider implements a<Application> {
    private final AppComponent2 applicationComponent;

    ApplicationProvider(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Application get() {
      Application application = applicationComponent.application();
      f.b.d_2.c(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }

  /**
   * Despite its name, this supplies the RingtonesRepository from the application component.
   */
  private static class ConfigProvider implements a<RingtonesRepository> {
    private final AppComponent2 applicationComponent;

    ConfigProvider(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public RingtonesRepository get() {
      RingtonesRepository repository = applicationComponent.ringtonesRepository();
      f.b.d_2.c(repository, "Cannot return null from a non-@Nullable component method");
      return repository;
    }
  }
}

/*
 * Wires the genres screen together. The builder collects a GenresModule and an AppComponent2, the
 * constructor builds a chain of providers, and inject hands a GenresActivity its presenter. Four
 * nested adapter classes fetch the app-wide objects from the AppComponent2 on each get and reject
 * null: the RingtonesRepository, the Application, the ApiClient and the PurchaseChecker. The
 * data-source and presenter providers are wrapped in DoubleCheck, so one component instance builds
 * at most one GenresRepository and one GenresPresenter. The presenter receives that same
 * repository.
 */
package net.obrarix.ui.genres;

import dagger.internal.Preconditions;

import android.app.Application;

import app.purchase.PurchaseChecker;
import app.genres.data.GenresRepository;
import app.ringtones.data.RingtonesRepository;
import app.di2.AppComponent2;

import javax.inject.Provider;

import net.obrarix.client.api.ApiClient;

public final class DaggerGenresComponent implements GenresComponent {
  private Provider<RingtonesRepository> configProvider;

  private Provider<Application> applicationProvider;

  private Provider<ApiClient> apiClientProvider;

  private Provider<GenresRepository> dataSourceProvider;

  private Provider<PurchaseChecker> analyticsProvider;

  private Provider<GenresPresenter> presenterProvider;

  private DaggerGenresComponent(GenresModule genresModuleParam,
      AppComponent2 applicationComponentParam) {
    initialize(genresModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider must be assigned before it is passed into a factory, because
   * the factories store the provider references they receive. That is why the data source is set
   * up before the presenter.
   */
  private void initialize(final GenresModule genresModuleParam, final AppComponent2 applicationComponentParam) {
    this.configProvider = new ConfigProvider(applicationComponentParam);
    this.applicationProvider = new ApplicationProvider(applicationComponentParam);
    this.apiClientProvider = new ApiClientProvider(applicationComponentParam);
    // DoubleCheck caches the first result, so every later get on this component returns the same
    // repository.
    this.dataSourceProvider = dagger.internal.DoubleCheck.provider(DataSourceFactory.create(genresModuleParam, applicationProvider, apiClientProvider));
    this.analyticsProvider = new AnalyticsProvider(applicationComponentParam);
    // Also cached. A second inject on the same component receives the same presenter instance, not
    // a new one.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(GenresPresenterFactory.create(genresModuleParam, configProvider, dataSourceProvider, analyticsProvider));
  }

  @Override
  public void inject(GenresActivity genresActivity) {
    injectGenresActivity(genresActivity);
  }

  /**
   * The get call here is what first builds the presenter, and through it the data source, so
   * nothing is created until inject runs.
   */
  private GenresActivity injectGenresActivity(GenresActivity instance) {
    GenresActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private GenresModule genresModule;

    private AppComponent2 applicationComponent;

    public Builder setGenresModule(GenresModule genresModule) {
      // A null argument throws NullPointerException at once, not later at build time.
      Preconditions.checkNotNull(genresModule);
      this.genresModule = genresModule;
      return this;
    }

    public Builder setApplicationComponent(AppComponent2 applicationComponent) {
      Preconditions.checkNotNull(applicationComponent);
      this.applicationComponent = applicationComponent;
      return this;
    }

    /**
     * Both setters are required. checkBuilderRequirement throws IllegalStateException naming the
     * missing class if either was never called.
     */
    public GenresComponent build() {
      Preconditions.checkBuilderRequirement(genresModule, GenresModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, AppComponent2.class);
      return new DaggerGenresComponent(genresModule, applicationComponent);
    }

    private Builder() {
    }
  }

  /**
   * Adapts AppComponent2.purchaseChecker to a Provider with no caching, so each get asks the app
   * component again. The three providers below follow the same pattern for their own objects.
   */
  private static class AnalyticsProvider implements Provider<PurchaseChecker> {
    private final AppComponent2 applicationComponent;

    AnalyticsProvider(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PurchaseChecker get() {
      PurchaseChecker purchaseChecker = applicationComponent.purchaseChecker();
      // A null from the app component fails here with NullPointerException instead of reaching the
      // presenter.
      Preconditions.checkNotNull(purchaseChecker, "Cannot return null from a non-@Nullable component method");
      return purchaseChecker;
    }
  }

  private static class ApiClientProvider implements Provider<ApiClient> {
    private final AppComponent2 applicationComponent;

    ApiClientProvider(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ApiClient get() {
      ApiClient apiClient = applicationComponent.apiClient();
      Preconditions.checkNotNull(apiClient, "Cannot return null from a non-@Nullable component method");
      return apiClient;
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent2 applicationComponent;

    ApplicationProvider(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Application get() {
      Application application = applicationComponent.getApplication();
      Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
      return application;
    }
  }

  private static class ConfigProvider implements Provider<RingtonesRepository> {
    private final AppComponent2 applicationComponent;

    ConfigProvider(AppComponent2 applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public RingtonesRepository get() {
      RingtonesRepository repository = applicationComponent.ringtonesRepository();
      Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
      return repository;
    }
  }
}

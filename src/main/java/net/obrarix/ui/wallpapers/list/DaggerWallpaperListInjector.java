/*
 * Wires a WallpaperListActivity to its presenter. A Builder collects a WallpaperListModule and an
 * AppComponent2, checks that both were set, and constructs the injector, whose initialize builds
 * the provider chain once. The two nested providers fetch the WallpaperApi and PurchaseChecker
 * from the app component whenever asked, rejecting null. They feed a presenter factory wrapped in
 * DoubleCheck, so every activity passed to inject on one injector instance receives the same
 * presenter.
 */
package net.obrarix.ui.wallpapers.list;

import app.network.api.WallpaperApi;
import app.di2.AppComponent2;
import app.purchase.PurchaseChecker;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWallpaperListInjector implements WallpaperListInjector {
  private Provider<WallpaperApi> apiProvider;

  private Provider<PurchaseChecker> contentRepositoryProvider;

  private Provider<WallpaperListPresenter> presenterProvider;

  private DaggerWallpaperListInjector(
      WallpaperListModule wallpaperListModuleParam, AppComponent2 appComponent2Param) {

    initialize(wallpaperListModuleParam, appComponent2Param);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final WallpaperListModule wallpaperListModuleParam, final AppComponent2 appComponent2Param) {
    this.apiProvider = new WallpaperApiProvider(appComponent2Param);
    this.contentRepositoryProvider = new ContentRepositoryProvider(appComponent2Param);
    // DoubleCheck caches the first result, so the module's providePresenter runs only on the first
    // get. The api and purchase checker providers are therefore consulted only at that first
    // creation, and later injections reuse the same presenter.
    this.presenterProvider = DoubleCheck.provider(WallpaperListPresenterFactory.create(wallpaperListModuleParam, apiProvider, contentRepositoryProvider));
  }

  private WallpaperListActivity injectActivity(WallpaperListActivity instance) {
    // Fetches the presenter and assigns it through the static helper, which sets the activity's
    // package-private presenter field.
    WallpaperListActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(WallpaperListActivity activity) {
    injectActivity(activity);
  }

  public static final class Builder {
    private WallpaperListModule wallpaperListModuleParam;

    private AppComponent2 appComponent2Param;

    private Builder() {
    }

    public WallpaperListInjector build() {
      // build throws if setModule or setAppComponent was never called, so both setters must run
      // first.
      Preconditions.checkBuilderRequirement(wallpaperListModuleParam, WallpaperListModule.class);
      Preconditions.checkBuilderRequirement(appComponent2Param, AppComponent2.class);
      return new DaggerWallpaperListInjector(wallpaperListModuleParam, appComponent2Param);
    }

    public Builder setModule(final WallpaperListModule module) {
      // A null module fails here at the setter instead of at build time.
      this.wallpaperListModuleParam = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(final AppComponent2 component) {
      this.appComponent2Param = Preconditions.checkNotNull(component);
      return this;
    }
  }

  private static class WallpaperApiProvider implements Provider<WallpaperApi> {
    private final AppComponent2 appComponent;

    WallpaperApiProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WallpaperApi get() {
      WallpaperApi provided = appComponent.getWallpaperApi();
      // A null from the app component becomes an exception here instead of reaching the presenter
      // factory.
      return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContentRepositoryProvider implements Provider<PurchaseChecker> {
    private final AppComponent2 appComponent;

    ContentRepositoryProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PurchaseChecker get() {
      PurchaseChecker provided = appComponent.purchaseChecker();
      // Same null rule as the api provider, applied to the purchase checker.
      return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
    }
  }
}

/*
 * Dagger component that injects the albums activity. The builder requires an albums module and an
 * app component, and construction wires providers that read the API and purchase checker from the
 * app component. The presenter provider is wrapped so that one presenter is built per component
 * and reused by every inject call.
 */
package net.obrarix.ui.wallpapers.albums;

import app.network.api.WallpaperApi;
import app.di2.AppComponent2;
import app.purchase.PurchaseChecker;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWppsAlbumsComponent implements WppsAlbumsComponent {
  private Provider<WallpaperApi> apiProvider;

  private Provider<PurchaseChecker> repositoryProvider;

  private Provider<AlbumsPresenter> presenterProvider;

  /**
   * Entry point; set both albumsModule and appComponent before calling build.
   */
  public static DaggerWppsAlbumsComponent.ComponentBuilder builder() {
    return new DaggerWppsAlbumsComponent.ComponentBuilder();
  }

  private void initialize(
      final AlbumsModule albumsModuleParam, final AppComponent2 appComponentParam) {
    this.apiProvider = new ApiProvider(appComponentParam);
    this.repositoryProvider = new RepositoryProvider(appComponentParam);
    // DoubleCheck caches the first presenter built, so repeated injections into the same component
    // get the same instance.
    this.presenterProvider = DoubleCheck.provider(
        AlbumsPresenterFactory.create(albumsModuleParam, apiProvider, repositoryProvider));
  }

  private WppsAlbumsActivity injectWppsAlbumsActivity(WppsAlbumsActivity instance) {
    // Getting the presenter here runs the module's provide method, which looks up the activity's
    // content view, so injection must follow setContentView.
    WppsAlbumsMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(WppsAlbumsActivity activity) {
    injectWppsAlbumsActivity(activity);
  }

  private DaggerWppsAlbumsComponent(
      AlbumsModule albumsModuleParam, AppComponent2 appComponentParam) {
    initialize(albumsModuleParam, appComponentParam);
  }

  public static final class ComponentBuilder {
    private AlbumsModule albumsModule;

    private AppComponent2 appComponent;

    private ComponentBuilder() {}

    public ComponentBuilder albumsModule(AlbumsModule albumsModule) {
      // Null arguments are rejected at once with a NullPointerException rather than at build time.
      this.albumsModule = Preconditions.checkNotNull(albumsModule);
      return this;
    }

    public ComponentBuilder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public WppsAlbumsComponent build() {
      // Build fails with an IllegalStateException naming the missing dependency when either setter
      // was skipped.
      if (albumsModule == null) {
        throw new IllegalStateException(AlbumsModule.class.getCanonicalName()
            + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerWppsAlbumsComponent(albumsModule, appComponent);
    }
  }

  private static class RepositoryProvider implements Provider<PurchaseChecker> {
    private final AppComponent2 appComponent;

    RepositoryProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PurchaseChecker get() {
      // Reads through the app component on each get; a null result becomes a NullPointerException
      // with the given message.
      PurchaseChecker instance = appComponent.purchaseChecker();
      return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiProvider implements Provider<WallpaperApi> {
    private final AppComponent2 appComponent;

    ApiProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WallpaperApi get() {
      // Same pattern as the purchase checker provider, applied to the wallpaper API.
      WallpaperApi instance = appComponent.getWallpaperApi();
      return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable component method");
    }
  }
}

/*
 * Supplies WallpaperListPresenter instances by calling the module's providePresenter with values
 * taken from its two providers. get builds a new presenter on every call, so caching is left to
 * the DoubleCheck wrapper in DaggerWallpaperListInjector. create is the static entry point that
 * the injector uses.
 */
package net.obrarix.ui.wallpapers.list;

import app.network.api.WallpaperApi;
import app.purchase.PurchaseChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WallpaperListPresenterFactory implements Factory<WallpaperListPresenter> {
  private final WallpaperListModule module;

  private final Provider<WallpaperApi> apiProvider;

  private final Provider<PurchaseChecker> contentRepositoryProvider;

  public WallpaperListPresenterFactory(WallpaperListModule module, Provider<WallpaperApi> apiProvider, Provider<PurchaseChecker> contentRepositoryProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public WallpaperListPresenter get() {
    return provideWallpaperListPresenter(module, apiProvider.get(), contentRepositoryProvider.get());
  }

  public static WallpaperListPresenter provideWallpaperListPresenter(WallpaperListModule instance, WallpaperApi api, PurchaseChecker contentRepository) {
    // A null from providePresenter becomes an exception here instead of being injected.
    return Preconditions.checkNotNull(instance.providePresenter(api, contentRepository), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WallpaperListPresenterFactory create(WallpaperListModule module, Provider<WallpaperApi> apiProvider, Provider<PurchaseChecker> contentRepositoryProvider) {
    return new WallpaperListPresenterFactory(module, apiProvider, contentRepositoryProvider);
  }
}

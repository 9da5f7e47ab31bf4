/*
 * Dagger factory that builds an albums presenter by pulling the API and purchase checker from
 * their providers and passing them to the module's provide method. The static helper turns a null
 * result into an exception instead of returning it.
 */
package net.obrarix.ui.wallpapers.albums;

import app.network.api.WallpaperApi;
import app.purchase.PurchaseChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlbumsPresenterFactory implements Factory<AlbumsPresenter> {
  private final AlbumsModule module;

  private final Provider<WallpaperApi> apiProvider;

  private final Provider<PurchaseChecker> repositoryProvider;

  public AlbumsPresenterFactory(AlbumsModule module,
      Provider<WallpaperApi> apiProvider,
      Provider<PurchaseChecker> repositoryProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AlbumsPresenter get() {
    // Each call fetches both dependencies from their providers before building a presenter.
    return providePresenter(module, apiProvider.get(), repositoryProvider.get());
  }

  public static AlbumsPresenter providePresenter(AlbumsModule instance, WallpaperApi api,
      PurchaseChecker repository) {
    return Preconditions.checkNotNull(
        instance.providePresenter(api, repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores its arguments; nothing is built until get is called.
   */
  public static AlbumsPresenterFactory create(AlbumsModule module,
      Provider<WallpaperApi> apiProvider,
      Provider<PurchaseChecker> repositoryProvider) {
    return new AlbumsPresenterFactory(module, apiProvider, repositoryProvider);
  }
}

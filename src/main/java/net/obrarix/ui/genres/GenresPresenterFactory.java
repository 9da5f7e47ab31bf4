/*
 * Builds a GenresPresenter by pulling a RingtonesRepository, a GenresRepository and a
 * PurchaseChecker from their providers and calling GenresModule.providePresenter. Each get builds
 * a new presenter. The component wraps this factory in DoubleCheck, so only the first call reaches
 * the module. The providers handed in decide whether the repository is shared.
 */
package net.obrarix.ui.genres;

import dagger.internal.Preconditions;

import app.purchase.PurchaseChecker;
import app.genres.data.GenresRepository;
import app.ringtones.data.RingtonesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenresPresenterFactory implements Factory<GenresPresenter> {
  private final GenresModule genresModule;

  private final Provider<RingtonesRepository> configProvider;

  private final Provider<GenresRepository> dataSourceProvider;

  private final Provider<PurchaseChecker> analyticsProvider;

  public GenresPresenterFactory(GenresModule genresModule,
      Provider<RingtonesRepository> configProvider, Provider<GenresRepository> dataSourceProvider,
      Provider<PurchaseChecker> analyticsProvider) {
    this.genresModule = genresModule;
    this.configProvider = configProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public GenresPresenter get() {
    // Providers are read in argument order, so the ringtones repository is fetched before the
    // data-source provider is asked, which may create the repository on its first call.
    return providePresenter(genresModule, configProvider.get(), dataSourceProvider.get(), analyticsProvider.get());
  }

  public static GenresPresenter providePresenter(GenresModule instance,
      RingtonesRepository config, GenresRepository dataSource, PurchaseChecker analytics) {
    // The module call looks up views on the held activity. A null return throws
    // NullPointerException here.
    GenresPresenter presenter = instance.providePresenter(config, dataSource, analytics);
    Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }

  public static GenresPresenterFactory create(GenresModule genresModule,
      Provider<RingtonesRepository> configProvider, Provider<GenresRepository> dataSourceProvider,
      Provider<PurchaseChecker> analyticsProvider) {
    return new GenresPresenterFactory(genresModule, configProvider, dataSourceProvider, analyticsProvider);
  }
}

package net.obrarix.ui.genres;

import app.purchase.PurchaseChecker;
import app.genres.data.GenresRepository;
import app.ringtones.data.RingtonesRepository;

import app.di.b;

import h.a.a;

/**
 * Adapts GenresModule.providePresenter to the provider interface used by DaggerGenresComponent.
 */
public final class GenresPresenterFactory implements b<GenresPresenter> {
  private final GenresModule genresModule;

  private final a<RingtonesRepository> configProvider;

  private final a<GenresRepository> dataSourceProvider;

  private final a<PurchaseChecker> analyticsProvider;

  public GenresPresenterFactory(GenresModule genresModule,
      a<RingtonesRepository> configProvider, a<GenresRepository> dataSourceProvider,
      a<PurchaseChecker> analyticsProvider) {
    this.genresModule = genresModule;
    this.configProvider = configProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public GenresPresenter get() {
    // Each get pulls from all three providers and builds a new presenter. config carries the
    // RingtonesRepository, analytics the PurchaseChecker.
    return providePresenter(genresModule, configProvider.get(), dataSourceProvider.get(), analyticsProvider.get());
  }

  public static GenresPresenter providePresenter(GenresModule instance,
      RingtonesRepository config, GenresRepository dataSource, PurchaseChecker analytics) {
    GenresPresenter presenter = instance.providePresenter(config, dataSource, analytics);
    f.b.d_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }

  public static GenresPresenterFactory create(GenresModule genresModule,
      a<RingtonesRepository> configProvider, a<GenresRepository> dataSourceProvider,
      a<PurchaseChecker> analyticsProvider) {
    return new GenresPresenterFactory(genresModule, configProvider, dataSourceProvider, analyticsProvider);
  }
}

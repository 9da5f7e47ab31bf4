package net.obrarix.ui.genres;

import android.app.Application;

import app.genres.data.GenresRepository;

import app.di.b;

import h.a.a;

import net.obrarix.client.api.ApiClient;

/**
 * Supplies the GenresRepository built by GenresModule.provideDataSource.
 */
public final class DataSourceFactory implements b<GenresRepository> {
  private final GenresModule genresModule;

  private final a<Application> applicationProvider;

  private final a<ApiClient> apiClientProvider;

  public DataSourceFactory(GenresModule genresModule, a<Application> applicationProvider,
      a<ApiClient> apiClientProvider) {
    this.genresModule = genresModule;
    this.applicationProvider = applicationProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public GenresRepository get() {
    // Every get builds a new GenresRepository with new empty and API sources.
    return provideDataSource(genresModule, applicationProvider.get(), apiClientProvider.get());
  }

  public static GenresRepository provideDataSource(GenresModule instance,
      Application application, ApiClient apiClient) {
    GenresRepository repository = instance.provideDataSource(application, apiClient);
    f.b.d_2.c(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  public static DataSourceFactory create(GenresModule genresModule,
      a<Application> applicationProvider, a<ApiClient> apiClientProvider) {
    return new DataSourceFactory(genresModule, applicationProvider, apiClientProvider);
  }
}

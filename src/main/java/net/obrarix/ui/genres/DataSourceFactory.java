/*
 * Produces the GenresRepository by taking an Application and an ApiClient from its two providers
 * and delegating to GenresModule.provideDataSource. Each get calls the module again and builds a
 * new repository. In the genres component, sharing comes only from the DoubleCheck wrapper the
 * component puts around this factory.
 */
package net.obrarix.ui.genres;

import dagger.internal.Preconditions;

import android.app.Application;

import app.genres.data.GenresRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.obrarix.client.api.ApiClient;

public final class DataSourceFactory implements Factory<GenresRepository> {
  private final GenresModule genresModule;

  private final Provider<Application> applicationProvider;

  private final Provider<ApiClient> apiClientProvider;

  public DataSourceFactory(GenresModule genresModule, Provider<Application> applicationProvider,
      Provider<ApiClient> apiClientProvider) {
    this.genresModule = genresModule;
    this.applicationProvider = applicationProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public GenresRepository get() {
    // The Application provider is read before the ApiClient provider, matching the argument order.
    return provideDataSource(genresModule, applicationProvider.get(), apiClientProvider.get());
  }

  /**
   * Static so a caller that already holds concrete arguments can skip the providers. A null result
   * from the module throws NullPointerException.
   */
  public static GenresRepository provideDataSource(GenresModule instance,
      Application application, ApiClient apiClient) {
    GenresRepository repository = instance.provideDataSource(application, apiClient);
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  public static DataSourceFactory create(GenresModule genresModule,
      Provider<Application> applicationProvider, Provider<ApiClient> apiClientProvider) {
    return new DataSourceFactory(genresModule, applicationProvider, apiClientProvider);
  }
}

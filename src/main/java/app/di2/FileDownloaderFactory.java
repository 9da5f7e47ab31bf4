/*
 * Produces a FilesApiDataSource from an OkHttpClient and an AudikoFilesManager via
 * ServiceModule.createDownloader. Its product is one of the inputs of DownloadRepositoryFactory.
 * get() resolves both providers and passes them to the static provideFileDownloader, which rejects
 * null.
 */
package app.di2;

import app.files.data.FilesApiDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.utils.AudikoFilesManager;

public final class FileDownloaderFactory implements Factory<FilesApiDataSource> {
  private final ServiceModule module;

  private final Provider<okhttp3.OkHttpClient> okHttpClientProvider;

  /**
   * FileStorageFactory needs the same AudikoFilesManager type, so the downloader and the storage
   * share one manager only if both are given the same provider and it returns the same object.
   */
  private final Provider<AudikoFilesManager> filesManagerProvider;

  public FileDownloaderFactory(ServiceModule module,
      Provider<okhttp3.OkHttpClient> okHttpClientProvider,
      Provider<AudikoFilesManager> filesManagerProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.filesManagerProvider = filesManagerProvider;
  }

  @Override
  public FilesApiDataSource get() {
    // The OkHttpClient is obtained before the AudikoFilesManager on each call.
    return provideFileDownloader(module, okHttpClientProvider.get(), filesManagerProvider.get());
  }

  public static FileDownloaderFactory create(ServiceModule module,
      Provider<okhttp3.OkHttpClient> okHttpClientProvider,
      Provider<AudikoFilesManager> filesManagerProvider) {
    return new FileDownloaderFactory(module, okHttpClientProvider, filesManagerProvider);
  }

  public static FilesApiDataSource provideFileDownloader(ServiceModule instance,
      okhttp3.OkHttpClient okHttpClient, AudikoFilesManager audikoFilesManager) {
    // The module method is createDownloader, and the FilesApiDataSource it returns is passed on
    // unchanged once it is checked to be non-null.
    FilesApiDataSource result = instance.createDownloader(okHttpClient, audikoFilesManager);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

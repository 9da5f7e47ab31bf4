/*
 * Creates a FilesRepository by combining a FilesApiDataSource and a FilesDiskDataSource through
 * ServiceModule.createDownloadManager. Those two inputs are the products of FileDownloaderFactory
 * and FileStorageFactory, and both of those read an AudikoFilesManager. get() resolves the
 * downloader before the storage and then delegates to the static provideDownloadRepository.
 */
package app.di2;

import app.files.data.FilesApiDataSource;
import app.files.data.FilesDiskDataSource;
import app.files.data.FilesRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DownloadRepositoryFactory implements Factory<FilesRepository> {
  private final ServiceModule serviceModule;

  private final Provider<FilesApiDataSource> downloaderProvider;

  private final Provider<FilesDiskDataSource> storageProvider;

  public DownloadRepositoryFactory(ServiceModule serviceModule,
      Provider<FilesApiDataSource> downloaderProvider,
      Provider<FilesDiskDataSource> storageProvider) {
    this.serviceModule = serviceModule;
    this.downloaderProvider = downloaderProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public FilesRepository get() {
    // The downloader provider is queried before the storage provider on every call, and neither
    // value is kept afterwards.
    return provideDownloadRepository(serviceModule, downloaderProvider.get(), storageProvider.get());
  }

  public static DownloadRepositoryFactory create(ServiceModule serviceModule,
      Provider<FilesApiDataSource> downloaderProvider,
      Provider<FilesDiskDataSource> storageProvider) {
    return new DownloadRepositoryFactory(serviceModule, downloaderProvider, storageProvider);
  }

  public static FilesRepository provideDownloadRepository(ServiceModule instance,
      FilesApiDataSource downloader, FilesDiskDataSource storage) {
    // The module receives the network source first and the disk source second. A null return
    // throws NullPointerException.
    FilesRepository result = instance.createDownloadManager(downloader, storage);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

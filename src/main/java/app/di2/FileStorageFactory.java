/*
 * Produces a FilesDiskDataSource by passing an AudikoFilesManager to
 * ServiceModule.createFileStorage. The result feeds DownloadRepositoryFactory as its storage
 * input, and a null result throws NullPointerException.
 */
package app.di2;

import app.files.data.FilesDiskDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.utils.AudikoFilesManager;

public final class FileStorageFactory implements Factory<FilesDiskDataSource> {
  private final ServiceModule serviceModule;

  private final Provider<AudikoFilesManager> filesManagerProvider;

  public FileStorageFactory(ServiceModule serviceModule,
      Provider<AudikoFilesManager> filesManagerProvider) {
    this.serviceModule = serviceModule;
    this.filesManagerProvider = filesManagerProvider;
  }

  @Override
  public FilesDiskDataSource get() {
    // The manager is read from the provider each time get() runs, with no caching in this class.
    return provideFileStorage(serviceModule, filesManagerProvider.get());
  }

  public static FileStorageFactory create(ServiceModule serviceModule,
      Provider<AudikoFilesManager> filesManagerProvider) {
    return new FileStorageFactory(serviceModule, filesManagerProvider);
  }

  public static FilesDiskDataSource provideFileStorage(ServiceModule instance,
      AudikoFilesManager filesManager) {
    // This is the only call into the module here, and it takes nothing but the manager.
    FilesDiskDataSource result = instance.createFileStorage(filesManager);
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the CollectionsRepository. On each get() it resolves the ApiClient from its provider
 * and passes it to ServiceModule.createRingtoneDataSource. The factory caches nothing; the
 * component wraps it in DoubleCheck to get a single instance.
 */
package app.di2;

import app.collections.data.CollectionsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.client.api.ApiClient;

public final class DataSourceFactory implements Factory<CollectionsRepository> {
    private final ServiceModule module;

    private final Provider<ApiClient> clientRepositoryProvider;

    public DataSourceFactory(
            ServiceModule module,
            Provider<ApiClient> clientRepositoryProvider) {
        this.module = module;
        this.clientRepositoryProvider = clientRepositoryProvider;
    }

    public static CollectionsRepository provideDataSource(ServiceModule instance, ApiClient clientRepository) {
        // The repository is built from the remote API taken out of the given ApiClient, not from a
        // separately injected one.
        CollectionsRepository repository = instance.createRingtoneDataSource(clientRepository);
        // A null from the module becomes an immediate NullPointerException.
        Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }

    public static DataSourceFactory create(
            ServiceModule module,
            Provider<ApiClient> clientRepositoryProvider) {
        return new DataSourceFactory(module, clientRepositoryProvider);
    }

    @Override
    public CollectionsRepository get() {
        return provideDataSource(module, clientRepositoryProvider.get());
    }
}

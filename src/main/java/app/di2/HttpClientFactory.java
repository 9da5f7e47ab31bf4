/*
 * Supplies the OkHttpClient of the ApiModule stack. It resolves the Cache and the AuthInterceptor
 * from their providers on each get() and passes both to ApiModule.provideOkHttpClient. The factory
 * caches nothing; the component's DoubleCheck wrapper makes this client a single instance.
 */
package app.di2;

import app.billing.AuthInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Factory<OkHttpClient> {
    private final ApiModule module;

    private final Provider<Cache> httpCacheProvider;

    private final Provider<AuthInterceptor> storageSettingsProvider;

    public HttpClientFactory(
            ApiModule module,
            Provider<Cache> httpCacheProvider,
            Provider<AuthInterceptor> storageSettingsProvider) {
        this.module = module;
        this.httpCacheProvider = httpCacheProvider;
        this.storageSettingsProvider = storageSettingsProvider;
    }

    @Override
    public OkHttpClient get() {
        // Resolving the cache first, then the interceptor, builds each on first use if the
        // component has not done so already.
        return provideHttpClient(module, httpCacheProvider.get(), storageSettingsProvider.get());
    }

    public static HttpClientFactory create(
            ApiModule module,
            Provider<Cache> httpCacheProvider,
            Provider<AuthInterceptor> storageSettingsProvider) {
        return new HttpClientFactory(module, httpCacheProvider, storageSettingsProvider);
    }

    public static OkHttpClient provideHttpClient(ApiModule instance, Cache cache, AuthInterceptor settings) {
        OkHttpClient client = instance.provideOkHttpClient(cache, settings);
        // A null from the module becomes an immediate NullPointerException.
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }

}

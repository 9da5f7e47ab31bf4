/*
 * Supplies the OkHttp Cache by resolving the Application and passing it to
 * ApiModule.provideHttpCache. The factory keeps no instance. The component wraps it in DoubleCheck
 * so the second HTTP stack shares one cache.
 */
package app.di2;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

public final class HttpCacheFactory implements Factory<Cache> {
    private final ApiModule module;

    private final Provider<Application> applicationProvider;

    public HttpCacheFactory(
            ApiModule module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Cache get() {
        // The Application is resolved per call rather than stored at construction.
        return provideHttpCache(module, applicationProvider.get());
    }

    public static HttpCacheFactory create(
            ApiModule module,
            Provider<Application> applicationProvider) {
        return new HttpCacheFactory(module, applicationProvider);
    }

    public static Cache provideHttpCache(ApiModule instance, Application application) {
        Cache cache = instance.provideHttpCache(application);
        // A null from the module becomes an immediate NullPointerException.
        Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
        return cache;
    }

}

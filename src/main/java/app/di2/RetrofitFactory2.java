/*
 * Supplies a Retrofit CallAdapter.Factory built by ApiModule.provideRxAdapterFactory from the
 * Application and Gson. Both are resolved from their providers on each get(). The factory caches
 * nothing; the component wraps it in DoubleCheck and feeds the result to the ApiModule-built
 * Retrofit.
 */
package app.di2;

import android.app.Application;
import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.CallAdapter;

public final class RetrofitFactory2 implements Factory<CallAdapter.Factory> {
    private final ApiModule module;

    private final Provider<Application> applicationProvider;

    private final Provider<Gson> gsonProvider;

    public RetrofitFactory2(
            ApiModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public CallAdapter.Factory get() {
        // The Application and Gson are resolved at call time, in that order.
        return provideRetrofit(module, applicationProvider.get(), gsonProvider.get());
    }

    public static RetrofitFactory2 create(
            ApiModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        return new RetrofitFactory2(module, applicationProvider, gsonProvider);
    }

    public static CallAdapter.Factory provideRetrofit(ApiModule instance, Application application, Gson gson) {
        CallAdapter.Factory factory = instance.provideRxAdapterFactory(application, gson);
        // A null from the module becomes an immediate NullPointerException.
        Preconditions.checkNotNull(factory, "Cannot return null from a non-@Nullable @Provides method");
        return factory;
    }

}

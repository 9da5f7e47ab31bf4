/*
 * Wraps NetworkModule.provideCallAdapterFactory as a Dagger Factory. get() reads the Application
 * and Gson from their providers and passes them, with the module, to the static provide method,
 * which rejects a null result.
 */
package app.di2;

import android.app.Application;
import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.CallAdapter;

/**
 * Provides the call adapter factory for the NetworkModule Retrofits (api/v3/ and oauth/). Each get()
 * asks the module again; the component wraps this factory in DoubleCheck so that happens once.
 */
public final class CallAdapterFactoryFactory implements Factory<CallAdapter.Factory> {
    private final NetworkModule module;

    private final Provider<Application> applicationProvider;

    private final Provider<Gson> gsonProvider;

    public CallAdapterFactoryFactory(
            NetworkModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public CallAdapter.Factory get() {
        return provideCallAdapterFactory(module, applicationProvider.get(), gsonProvider.get());
    }

    /**
     * Keeps the providers without calling them, so nothing is built until get().
     */
    public static CallAdapterFactoryFactory create(
            NetworkModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        return new CallAdapterFactoryFactory(module, applicationProvider, gsonProvider);
    }

    public static CallAdapter.Factory provideCallAdapterFactory(NetworkModule instance, Application application, Gson gson) {
        // Preconditions.checkNotNull throws NullPointerException with this message when the module
        // returns null; any other value passes through unchanged.
        return Preconditions.checkNotNull(instance.provideCallAdapterFactory(application, gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}

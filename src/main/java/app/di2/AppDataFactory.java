/*
 * Supplies the AuthInterceptor for the object graph by resolving AuthPreferences and the
 * Application from their providers and handing both to ApiModule.provideAuthInterceptor. The
 * factory keeps no instance of its own. DaggerAppComponent wraps it in DoubleCheck, so one
 * interceptor is built and shared by both OkHttp clients there.
 */
package app.di2;

import android.app.Application;
import app.billing.AuthInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.app.preferences.AuthPreferences;

public final class AppDataFactory implements Factory<AuthInterceptor> {
    private final ApiModule module;

    private final Provider<AuthPreferences> appConfigProvider;

    private final Provider<Application> applicationProvider;

    public AppDataFactory(
            ApiModule module,
            Provider<AuthPreferences> appConfigProvider,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.appConfigProvider = appConfigProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AuthInterceptor get() {
        // The dependencies are read at call time, not at construction, so the component can wire
        // this factory before the preference and application providers have produced anything.
        return provideAppData(module, appConfigProvider.get(), applicationProvider.get());
    }

    public static AppDataFactory create(
            ApiModule module,
            Provider<AuthPreferences> appConfigProvider,
            Provider<Application> applicationProvider) {
        return new AppDataFactory(module, appConfigProvider, applicationProvider);
    }

    public static AuthInterceptor provideAppData(ApiModule instance, AuthPreferences config, Application application) {
        AuthInterceptor interceptor = instance.provideAuthInterceptor(config, application);
        // A null from the module becomes an immediate NullPointerException here, rather than a
        // failure later inside the HTTP client.
        Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
        return interceptor;
    }

}

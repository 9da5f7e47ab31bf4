/*
 * Supplies the FirebaseTokenManager. On each get() it resolves the Application, the ApiClient and
 * both preference objects from their providers, then passes them to
 * AppModule2.createPushTokenRepository. The factory keeps no instance; the component wraps it in
 * DoubleCheck. Resolving the ApiClient can build that client's whole HTTP chain on first use.
 */
package app.di2;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.api.ApiClient;
import net.obrarix.push.gcm.FirebaseTokenManager;

public final class GcmTokenFactory implements Factory<FirebaseTokenManager> {
    private final AppModule2 module;

    private final Provider<Application> applicationProvider;

    private final Provider<ApiClient> clientRepositoryProvider;

    /**
     * configProvider supplies AppPreferences and appConfigProvider supplies AuthPreferences. The
     * constructor and create take them in that order, matching the component's call, which passes
     * appPreferences and then appConfig.
     */
    private final Provider<AppPreferences> configProvider;

    private final Provider<AuthPreferences> appConfigProvider;

    public GcmTokenFactory(
            AppModule2 module,
            Provider<Application> applicationProvider,
            Provider<ApiClient> clientRepositoryProvider,
            Provider<AppPreferences> configProvider,
            Provider<AuthPreferences> appConfigProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.clientRepositoryProvider = clientRepositoryProvider;
        this.configProvider = configProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public FirebaseTokenManager get() {
        // The providers are read in argument order. Each is resolved at call time, so providers
        // created lazily by the component are built now if they have not been built yet.
        return provideGcmTokenRepository(module, applicationProvider.get(), clientRepositoryProvider.get(), configProvider.get(), appConfigProvider.get());
    }

    public static GcmTokenFactory create(
            AppModule2 module,
            Provider<Application> applicationProvider,
            Provider<ApiClient> clientRepositoryProvider,
            Provider<AppPreferences> configProvider,
            Provider<AuthPreferences> appConfigProvider) {
        return new GcmTokenFactory(module, applicationProvider, clientRepositoryProvider, configProvider, appConfigProvider);
    }

    public static FirebaseTokenManager provideGcmTokenRepository(AppModule2 instance, Application application, ApiClient clientRepository, AppPreferences config, AuthPreferences appConfig) {
        FirebaseTokenManager manager = instance.createPushTokenRepository(application, clientRepository, config, appConfig);
        // A null from the module becomes an immediate NullPointerException.
        Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
        return manager;
    }

}

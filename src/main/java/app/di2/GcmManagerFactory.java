/*
 * Supplies the PushNotifier by resolving the Application and the PushNotificationRouter from their
 * providers on each get() and passing both to AppModule2.createGcmManager. The factory keeps no
 * instance. In the component, the router comes from a cached provider, so the notifier shares the
 * router that AudikoPushOpenReceiver is injected with.
 */
package app.di2;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.push.gcm.PushNotificationRouter;
import net.obrarix.push.gcm.PushNotifier;

public final class GcmManagerFactory implements Factory<PushNotifier> {
    private final AppModule2 module;

    private final Provider<Application> applicationProvider;

    private final Provider<PushNotificationRouter> gcmTokenStoreProvider;

    public GcmManagerFactory(
            AppModule2 module,
            Provider<Application> applicationProvider,
            Provider<PushNotificationRouter> gcmTokenStoreProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.gcmTokenStoreProvider = gcmTokenStoreProvider;
    }

    @Override
    public PushNotifier get() {
        // Both dependencies are resolved here, at call time, not in the constructor.
        return provideGcmManager(module, applicationProvider.get(), gcmTokenStoreProvider.get());
    }

    public static GcmManagerFactory create(
            AppModule2 module,
            Provider<Application> applicationProvider,
            Provider<PushNotificationRouter> gcmTokenStoreProvider) {
        return new GcmManagerFactory(module, applicationProvider, gcmTokenStoreProvider);
    }

    public static PushNotifier provideGcmManager(AppModule2 instance, Application application, PushNotificationRouter gcmTokenStore) {
        PushNotifier notifier = instance.createGcmManager(application, gcmTokenStore);
        // A null from the module becomes an immediate NullPointerException.
        Preconditions.checkNotNull(notifier, "Cannot return null from a non-@Nullable @Provides method");
        return notifier;
    }

}

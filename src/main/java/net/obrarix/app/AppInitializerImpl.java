/*
 * Installs one global RxJava error handler that logs through Timber, tagged with the package name.
 */
package net.obrarix.app;

import android.app.Application;

import io.reactivex.plugins.RxJavaPlugins;
import timber.log.Timber;

/**
 * Library set-up that nothing else in the app does.
 */
public class AppInitializerImpl implements AppInitializer {

    private final Application application;

    public AppInitializerImpl(Application application) {
        this.application = application;
    }

    @Override
    public void initialize() {
        // Errors that reach no subscriber (a request failing after its screen was closed) are
        // logged instead of crashing the app.
        RxJavaPlugins.setErrorHandler(e -> Timber.e(e, "Undeliverable error in %s", application.getPackageName()));
    }
}

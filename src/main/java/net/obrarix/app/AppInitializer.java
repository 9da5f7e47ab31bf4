/*
 * Declares the start-up hook and static helpers that reach AudikoApp from any Context through
 * getApplicationContext.
 */
package net.obrarix.app;

import android.content.Context;

/**
 * The start-up job that AudikoApp runs once its component exists, and the ways the rest of the
 * app reaches the application object from any Context.
 */
public interface AppInitializer {

    /**
     * Sets up the libraries that need it before the first screen; runs once, on the main thread.
     */
    void initialize();

    /**
     * The application, or null when the context belongs to another Application class.
     */
    static AudikoApp getApp(Context context) {
        Context application = context.getApplicationContext();
        // The type is checked first, so a foreign application context yields null rather than a
        // ClassCastException.
        return application instanceof AudikoApp ? (AudikoApp) application : null;
    }

    static AudikoApp from(Context context) {
        // Casts without a check and throws ClassCastException when the application is not an
        // AudikoApp; get and with make this same call.
        return (AudikoApp) context.getApplicationContext();
    }

    static AudikoApp get(Context context) {
        return from(context);
    }

    static AudikoApp with(Context context) {
        return from(context);
    }

    /**
     * The running application; set in AudikoApp.onCreate, before any other part of the app runs.
     */
    static AudikoApp getInstance() {
        return AudikoApp.instance;
    }
}

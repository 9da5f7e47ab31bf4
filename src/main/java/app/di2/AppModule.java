/*
 * Holds the Application given at construction and returns it unchanged; AppContextFactory reads it
 * through getApplication.
 */
package app.di2;

import android.app.Application;

public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return application;
    }
}

/*
 * Keeps a static instance, the built app component and a BehaviorSubject that becomes true at the
 * end of onCreate. Its many accessors return the same component or ApiClient under different
 * names.
 */
package net.obrarix.app;

import android.app.Application;

import app.di2.AppComponent2;
import app.di2.AppModule;
import app.di2.DaggerAppComponent;
import app.di2.PreferencesComponent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import net.obrarix.app.logging.CrashlyticsTree;
import net.obrarix.client.api.ApiClient;
import net.obrarix.db.SubscriptionRepository;
import net.obrarix.firebase.SplitTestManager;
import net.obrarix.reporting.CrashReporter;
import net.obrarix.reporting.EasyTracker;

import timber.log.Timber;

/**
 * The Application (manifest android:name). Builds the app component before the first screen,
 * sets up logging, the subscription store and analytics, then reports itself loaded.
 */
public class AudikoApp extends Application {

    /**
     * Written in onCreate and never cleared; anything read before onCreate sees null.
     */
    static AudikoApp instance;

    /**
     * These fields are package-visible so AudikoAppMembersInjector can set them, and
     * component.inject fills them.
     */
    AppInitializer initializer;
    CrashReporter crashReporter;
    SplitTestManager splitTestManager;
    ApiClient apiClient;

    private AppComponent2 component;
    private final BehaviorSubject<Boolean> loaded = BehaviorSubject.create();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run by the steps below can already reach the application through
        // getInstance.
        instance = this;
        // Errors with a Throwable go to crash reporting.
        Timber.plant(new CrashlyticsTree());
        component = DaggerAppComponent.builder().contextModule(new AppModule(this)).build();
        // Injection fills initializer, crashReporter, splitTestManager and apiClient, and the
        // lines below use them, so this call must stay ahead of them.
        component.inject(this);
        SubscriptionRepository.INSTANCE.setUpDatabase(this);
        // EasyTracker reads the user preferences through the component, so it comes after it.
        EasyTracker.INSTANCE.init(this, crashReporter, splitTestManager);
        initializer.initialize();
        // Signalled last, after every set-up step has returned.
        loaded.onNext(true);
    }

    public AppComponent2 getComponent() {
        return component;
    }

    public AppComponent2 getAppComponent() {
        return component;
    }

    public AppComponent2 component() {
        return component;
    }

    public AppComponent2 appComponent() {
        return component;
    }

    /**
     * The app component also serves as the PreferencesComponent.
     */
    public PreferencesComponent preferences() {
        return component;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public ApiClient apiClient() {
        return apiClient;
    }

    public ApiClient getClient() {
        return apiClient;
    }

    /**
     * Emits true once onCreate has finished (at once for later subscribers).
     */
    public Observable<Boolean> appLoaded() {
        // hide stops callers from pushing values into the subject.
        return loaded.hide();
    }

    public Observable<Boolean> initialization() {
        return appLoaded();
    }
}

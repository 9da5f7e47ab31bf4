/*
 * Builds the launcher's object graph. Builder gathers a LauncherModule and an AppComponent2, and
 * build() hands them to the constructor, which runs initialize. initialize wraps each needed
 * app-component getter in a small forwarding provider and feeds those into two factories, each
 * cached by DoubleCheck. inject() then pulls the presenter and the subscription flow from those
 * caches and writes them into a LauncherActivity. The order of use is builder setters, then
 * build(), then inject(). Each built component keeps its own caches, so two components yield two
 * presenters.
 */
package net.obrarix.ui.launcher;

import android.net.Uri;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import app.network.api.SubscriptionServiceRepository;
import app.auth2.BillingRepository;
import app.di2.AppComponent2;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.app.preferences.UserPreferences;
import net.obrarix.client.api.ApiClient;
import net.obrarix.in_app_products.utils.SubscriptionStatusFlow;
import net.obrarix.utils.state.SessionState;

// Wires the launcher's presenter and subscription flow from the module and the app component.
public final class DaggerLauncherComponent implements LauncherComponent {
    /**
     * The plain providers below only forward to the app component; presenterProvider and
     * subscriptionStatusFlowProvider are the only ones that cache.
     */
    private Provider<UserPreferences> userPreferencesProvider;
    private Provider<SessionState> sessionStateProvider;
    private Provider<ApiClient> apiClientProvider;
    private Provider<AppPreferences> appPreferencesProvider;
    private Provider<AuthPreferences> authPreferencesProvider;
    private Provider<BillingRepository> billingRepositoryProvider;
    private Provider<PublishSubject<Uri>> uriSubjectProvider;
    private Provider<LauncherPresenter> presenterProvider;
    private Provider<SubscriptionServiceRepository> subscriptionServiceRepositoryProvider;
    private Provider<SubscriptionStatusFlow> subscriptionStatusFlowProvider;

    /**
     * The only way to obtain a component, because the constructor and the Builder constructor are
     * both private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each factory captures the provider fields when it is created, so every provider it needs
     * must be assigned first. billingRepositoryProvider and authPreferencesProvider are shared by
     * both factories.
     */
    private void initialize(LauncherModule module, AppComponent2 appComponent) {
        // Their constructors only store appComponent, so building the component calls no
        // app-component getter; those calls wait until some get() runs.
        userPreferencesProvider = new UserPreferencesProvider(appComponent);
        sessionStateProvider = new SessionStateProvider(appComponent);
        apiClientProvider = new ApiClientProvider(appComponent);
        appPreferencesProvider = new AppPreferencesProvider(appComponent);
        authPreferencesProvider = new AuthPreferencesProvider(appComponent);
        billingRepositoryProvider = new BillingRepositoryProvider(appComponent);
        uriSubjectProvider = new UriSubjectProvider(appComponent);
        // Cached by DoubleCheck, so one presenter exists per component.
        presenterProvider = DoubleCheck.provider(LauncherPresenterFactory.create(module, userPreferencesProvider,
                sessionStateProvider, apiClientProvider, appPreferencesProvider, authPreferencesProvider,
                billingRepositoryProvider, uriSubjectProvider));
        // Assigned here, before the subscription flow factory captures it. Moving it below that
        // factory would hand the factory null.
        subscriptionServiceRepositoryProvider = new SubscriptionServiceRepositoryProvider(appComponent);
        // Also cached, giving one flow per component, which shares the billing repository and auth
        // preferences providers with the presenter.
        subscriptionStatusFlowProvider = DoubleCheck.provider(SubscriptionStatusFlowFactory.create(module,
                subscriptionServiceRepositoryProvider, billingRepositoryProvider, authPreferencesProvider));
    }

    /**
     * The presenter is built before the flow. Both are cached, so a repeated inject assigns the
     * same two instances.
     */
    private LauncherActivity injectLauncherActivity(LauncherActivity activity) {
        // The first get() on each DoubleCheck provider builds the instance, and later calls return
        // that same object. Two activities injected by one component therefore share one presenter
        // and one flow.
        LauncherActivityMembersInjector.injectPresenter(activity, presenterProvider.get());
        LauncherActivityMembersInjector.injectSubscriptionFlow(activity, subscriptionStatusFlowProvider.get());
        return activity;
    }

    @Override
    public void inject(LauncherActivity activity) {
        // The activity returned by injectLauncherActivity is dropped; injection works only through
        // the fields it sets.
        injectLauncherActivity(activity);
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private DaggerLauncherComponent(LauncherModule module, AppComponent2 appComponent) {
        // Every provider field is assigned here, before any inject() call can read them.
        initialize(module, appComponent);
    }

    /**
     * Like every provider class below, this forwards to the app component on each get() and keeps
     * nothing. A null result throws NullPointerException.
     */
    private static class SubscriptionServiceRepositoryProvider implements Provider<SubscriptionServiceRepository> {
        private final AppComponent2 appComponent;

        SubscriptionServiceRepositoryProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SubscriptionServiceRepository get() {
            SubscriptionServiceRepository repository = appComponent.subscriptionServiceRepository();
            // The check runs on every get(), because nothing is kept between calls.
            Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
            return repository;
        }
    }

    /**
     * Passes on whatever subject the app component hands out, with no caching here.
     */
    private static class UriSubjectProvider implements Provider<PublishSubject<Uri>> {
        private final AppComponent2 appComponent;

        UriSubjectProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PublishSubject<Uri> get() {
            PublishSubject<Uri> subject = appComponent.uriSubject();
            Preconditions.checkNotNull(subject, "Cannot return null from a non-@Nullable component method");
            return subject;
        }
    }

    private static class BillingRepositoryProvider implements Provider<BillingRepository> {
        private final AppComponent2 appComponent;

        BillingRepositoryProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public BillingRepository get() {
            // BillingRepository comes from the app component's getRepository() method.
            BillingRepository repository = appComponent.getRepository();
            Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
            return repository;
        }
    }

    private static class AuthPreferencesProvider implements Provider<AuthPreferences> {
        private final AppComponent2 appComponent;

        AuthPreferencesProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AuthPreferences get() {
            AuthPreferences preferences = appComponent.authPreferences();
            Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable component method");
            return preferences;
        }
    }

    private static class AppPreferencesProvider implements Provider<AppPreferences> {
        private final AppComponent2 appComponent;

        AppPreferencesProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferences get() {
            AppPreferences preferences = appComponent.appPreferences();
            Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable component method");
            return preferences;
        }
    }

    private static class ApiClientProvider implements Provider<ApiClient> {
        private final AppComponent2 appComponent;

        ApiClientProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiClient get() {
            ApiClient apiClient = appComponent.apiClient();
            Preconditions.checkNotNull(apiClient, "Cannot return null from a non-@Nullable component method");
            return apiClient;
        }
    }

    private static class SessionStateProvider implements Provider<SessionState> {
        private final AppComponent2 appComponent;

        SessionStateProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SessionState get() {
            SessionState sessionState = appComponent.sessionState();
            Preconditions.checkNotNull(sessionState, "Cannot return null from a non-@Nullable component method");
            return sessionState;
        }
    }

    private static class UserPreferencesProvider implements Provider<UserPreferences> {
        private final AppComponent2 appComponent;

        UserPreferencesProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UserPreferences get() {
            UserPreferences preferences = appComponent.userPreferences();
            Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable component method");
            return preferences;
        }
    }

    public static final class Builder {
        private LauncherModule module;
        private AppComponent2 appComponent;

        public Builder appComponent2(AppComponent2 appComponent) {
            // A null argument fails here with NullPointerException, so the checks in build() only
            // catch a setter that was never called. Calling a setter twice keeps the later value.
            Preconditions.checkNotNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }

        /**
         * Throws IllegalStateException unless both launcherModule and appComponent2 were called first.
         */
        public LauncherComponent build() {
            Preconditions.checkBuilderRequirement(module, LauncherModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
            // Each build() creates a new component with empty caches; components built from one
            // Builder share nothing but the module and app component.
            return new DaggerLauncherComponent(module, appComponent);
        }

        public Builder launcherModule(LauncherModule module) {
            // A null module fails here; a second call replaces the first module.
            Preconditions.checkNotNull(module);
            this.module = module;
            return this;
        }

        private Builder() {}
    }
}

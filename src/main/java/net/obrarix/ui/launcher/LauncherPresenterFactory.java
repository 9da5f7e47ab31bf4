/*
 * Produces launcher presenters for Dagger. The constructor stores the module and the providers,
 * and get resolves each provider in order and hands the results to the module's providePresenter
 * through proxyProvidePresenter. That static method can also be called directly with ready values,
 * bypassing the providers. Because the seven provider types all differ, the compiler rejects a
 * swapped argument in create or the constructor.
 */
package net.obrarix.ui.launcher;

import android.net.Uri;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.reactivex.subjects.PublishSubject;

import app.auth2.BillingRepository;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.app.preferences.UserPreferences;
import net.obrarix.client.api.ApiClient;
import net.obrarix.utils.state.SessionState;

public final class LauncherPresenterFactory implements Factory<LauncherPresenter> {
    private final LauncherModule module;
    /**
     * Yields UserPreferences, the first argument.
     */
    private final Provider<UserPreferences> settingsProvider;
    /**
     * Yields SessionState, passed second.
     */
    private final Provider<SessionState> storageProvider;
    /**
     * Yields the ApiClient, passed third.
     */
    private final Provider<ApiClient> apiProvider;
    /**
     * Yields AppPreferences, passed as the fourth argument of providePresenter.
     */
    private final Provider<AppPreferences> billingProvider;
    /**
     * Yields AuthPreferences, passed as the fifth argument.
     */
    private final Provider<AuthPreferences> analyticsProvider;
    private final Provider<BillingRepository> repositoryProvider;
    /**
     * Yields the Uri subject, passed last; whatever this provider returns on each get goes to the
     * new presenter.
     */
    private final Provider<PublishSubject<Uri>> uriSubjectProvider;

    /**
     * Only stores the providers; none is called until get, so construction never touches the
     * dependencies.
     */
    public LauncherPresenterFactory(LauncherModule module, Provider<UserPreferences> settingsProvider, Provider<SessionState> storageProvider, Provider<ApiClient> apiProvider, Provider<AppPreferences> billingProvider, Provider<AuthPreferences> analyticsProvider, Provider<BillingRepository> repositoryProvider, Provider<PublishSubject<Uri>> uriSubjectProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.apiProvider = apiProvider;
        this.billingProvider = billingProvider;
        this.analyticsProvider = analyticsProvider;
        this.repositoryProvider = repositoryProvider;
        this.uriSubjectProvider = uriSubjectProvider;
    }

    @Override
    public LauncherPresenter get() {
        // Every get() pulls fresh values from all seven providers and builds a new presenter. Only
        // the DoubleCheck in DaggerLauncherComponent keeps a single one.
        return proxyProvidePresenter(module, settingsProvider.get(), storageProvider.get(), apiProvider.get(), billingProvider.get(), analyticsProvider.get(), repositoryProvider.get(), uriSubjectProvider.get());
    }

    /**
     * Arguments reach providePresenter in this order: user prefs, session state, api client, app
     * prefs, auth prefs, billing repository, uri subject. Throws NullPointerException if the
     * module returns null.
     */
    public static LauncherPresenter proxyProvidePresenter(LauncherModule instance, UserPreferences settings, SessionState storage, ApiClient apiClient, AppPreferences billingDatabase, AuthPreferences eventsHandler, BillingRepository repository, PublishSubject<Uri> uriSubject) {
        // Checks only the returned presenter for null; the arguments pass through as given.
        return Preconditions.checkNotNull(instance.providePresenter(settings, storage, apiClient, billingDatabase, eventsHandler, repository, uriSubject), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static counterpart of the constructor with the same parameter order.
     */
    public static LauncherPresenterFactory create(LauncherModule module, Provider<UserPreferences> settingsProvider, Provider<SessionState> storageProvider, Provider<ApiClient> apiProvider, Provider<AppPreferences> billingProvider, Provider<AuthPreferences> analyticsProvider, Provider<BillingRepository> repositoryProvider, Provider<PublishSubject<Uri>> uriSubjectProvider) {
        return new LauncherPresenterFactory(module, settingsProvider, storageProvider, apiProvider, billingProvider, analyticsProvider, repositoryProvider, uriSubjectProvider);
    }
}

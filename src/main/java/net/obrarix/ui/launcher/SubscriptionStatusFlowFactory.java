/*
 * Makes SubscriptionStatusFlow objects for Dagger from the launcher module. get resolves the
 * service repository, billing repository and auth preferences providers, in that order, and hands
 * them to provideSubscriptions through the static proxy, which rejects a null result. create and
 * the constructor only store the module and providers, so no dependency is touched before the
 * first get.
 */
package net.obrarix.ui.launcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.network.api.SubscriptionServiceRepository;
import app.auth2.BillingRepository;

import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.in_app_products.utils.SubscriptionStatusFlow;

public final class SubscriptionStatusFlowFactory implements Factory<SubscriptionStatusFlow> {
    private final LauncherModule module;
    /**
     * Yields the SubscriptionServiceRepository, the first argument.
     */
    private final Provider<SubscriptionServiceRepository> billingApiProvider;
    private final Provider<BillingRepository> repositoryProvider;
    /**
     * Yields AuthPreferences, the third argument of provideSubscriptions.
     */
    private final Provider<AuthPreferences> analyticsProvider;

    public SubscriptionStatusFlowFactory(LauncherModule module, Provider<SubscriptionServiceRepository> billingApiProvider, Provider<BillingRepository> repositoryProvider, Provider<AuthPreferences> analyticsProvider) {
        this.module = module;
        this.billingApiProvider = billingApiProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public SubscriptionStatusFlow get() {
        // Builds a new flow on each get(). DaggerLauncherComponent wraps this factory in DoubleCheck to
        // keep one.
        return proxyProvideSubscriptionStatusFlow(module, billingApiProvider.get(), repositoryProvider.get(), analyticsProvider.get());
    }

    /**
     * Arguments reach provideSubscriptions as service repository, billing repository, then auth
     * preferences. Throws NullPointerException if the module returns null.
     */
    public static SubscriptionStatusFlow proxyProvideSubscriptionStatusFlow(LauncherModule instance, SubscriptionServiceRepository apiService, BillingRepository repository, AuthPreferences eventsHandler) {
        // Only the returned flow is null-checked; the three arguments pass through as the
        // providers gave them.
        return Preconditions.checkNotNull(instance.provideSubscriptions(apiService, repository, eventsHandler), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static counterpart of the constructor with the same parameter order.
     */
    public static SubscriptionStatusFlowFactory create(LauncherModule module, Provider<SubscriptionServiceRepository> billingApiProvider, Provider<BillingRepository> repositoryProvider, Provider<AuthPreferences> analyticsProvider) {
        return new SubscriptionStatusFlowFactory(module, billingApiProvider, repositoryProvider, analyticsProvider);
    }
}

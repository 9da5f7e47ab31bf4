package net.obrarix.ui.launcher;

import net.obrarix.in_app_products.utils.SubscriptionStatusFlow;

/**
 * Both fields on LauncherActivity are assigned directly, so they must stay visible to this
 * package. Assignment order follows DaggerLauncherComponent.
 */
public final class LauncherActivityMembersInjector {
    public LauncherActivityMembersInjector() {
    }

    public static void injectPresenter(LauncherActivity instance, LauncherPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectSubscriptionFlow(LauncherActivity instance, SubscriptionStatusFlow subscriptionFlow) {
        instance.subscriptionStatusFlow = subscriptionFlow;
    }
}

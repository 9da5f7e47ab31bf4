/*
 * Supplies the launcher's presenter and subscription flow, passing the activity as the view to
 * both. The remaining constructor arguments come from AppComponent2 through LauncherComponent.
 * Neither provider has a scope annotation, so Dagger builds a new instance for each request.
 */
package net.obrarix.ui.launcher

import android.net.Uri
import app.auth2.BillingRepository
import app.network.api.SubscriptionServiceRepository
import dagger.Provides
import io.reactivex.subjects.PublishSubject
import net.obrarix.app.preferences.AppPreferences
import net.obrarix.app.preferences.AuthPreferences
import net.obrarix.app.preferences.UserPreferences
import net.obrarix.client.api.ApiClient
import net.obrarix.in_app_products.utils.SubscriptionStatusFlow
import net.obrarix.utils.state.SessionState

@dagger.Module
class LauncherModule(private val view: LauncherActivity) {
    /**
     * The presenter gets the view plus the preferences, session state, API client, billing
     * repository and the picker URI subject that it reads during startup.
     */
    @Provides
    fun providePresenter(
        dimPrefs: UserPreferences,
        pickerInfo: SessionState,
        audikoApi: ApiClient,
        appPrefs: AppPreferences,
        authPrefs: AuthPreferences,
        productRepository: BillingRepository,
        pickerSubject: PublishSubject<Uri>
    ): LauncherPresenter {
        return LauncherPresenter(
            view,
            dimPrefs,
            pickerInfo,
            audikoApi,
            appPrefs,
            authPrefs,
            productRepository,
            pickerSubject
        )
    }

    /**
     * The flow receives the same activity, whose onFinishSubject getter later hands the flow's
     * subject back to the presenter.
     */
    @Provides
    fun provideSubscriptions(
        subscriptionServiceRepository: SubscriptionServiceRepository,
        productRepository: BillingRepository,
        authPrefs: AuthPreferences
    ): SubscriptionStatusFlow {
        return SubscriptionStatusFlow(
            view,
            subscriptionServiceRepository,
            productRepository,
            authPrefs
        )
    }
}

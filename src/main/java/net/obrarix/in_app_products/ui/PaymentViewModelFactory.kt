/*
 * Creates PaymentViewModel instances, building a new billing client on each call with pending
 * purchases enabled and the activity as its context. The client reports purchases to a fresh
 * listener that is handed to the same view model. The repositories and tracker pass straight
 * through. A request for any class that PaymentViewModel cannot be assigned to throws.
 */
package net.obrarix.in_app_products.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth2.BillingRepository
import app.network.api.SubscriptionServiceRepository
import com.android.billingclient.api.BillingClient
import net.obrarix.in_app_products.utils.PaymentAnalytics
import net.obrarix.in_app_products.utils.PurchaseUpdateListener

class PaymentViewModelFactory(
        private val activity: PaymentActivity,
        private val productRepository: BillingRepository,
        private val subsRepository: SubscriptionServiceRepository,
        private val paymentTracker: PaymentAnalytics
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PaymentViewModel::class.java)) {
            // The same listener instance goes to both the client and the view model, so the view
            // model sees the purchase results the client reports.
            val purchaseUpdateListener = PurchaseUpdateListener()
            val billingClient =
                BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(purchaseUpdateListener)
                    .build()
            @Suppress("UNCHECKED_CAST")
            return PaymentViewModel(
                   billingClient,
                   purchaseUpdateListener,
                   productRepository,
                   subsRepository,
                   paymentTracker)
                as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}

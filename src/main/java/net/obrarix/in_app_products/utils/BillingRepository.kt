/*
 * Starts the billing queries for the two product ids and keeps the RxJava subscription that
 * gathers their answers. getData replaces the shared compositeDisposable, builds one
 * BillingResponseHandler that every query reports to, and returns that handler's output subject.
 * dispose ends the subscription. The object also holds a flag, set by PurchaseUpdateListener,
 * saying whether a purchase still needs acknowledging.
 */
package net.obrarix.in_app_products.utils

import app.billing.BillingBundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

object BillingRepository {
    internal var compositeDisposable: CompositeDisposable? = null

    private var haveToAcknowledgePurchaseItem = false

    fun getHaveToAcknowledgePurchaseItem(): Boolean {
        return haveToAcknowledgePurchaseItem
    }

    fun setHaveToAcknowledgePurchaseItem(haveToAcknowledgePurchaseItem: Boolean) {
        this.haveToAcknowledgePurchaseItem = haveToAcknowledgePurchaseItem
    }

    private fun queryPurchaseInfoAsync(billingClient: BillingClient, responseHandler: BillingResponseHandler, sku: String) {
        // Only "subscription_new_prices" is queried as a subscription; any other sku, such as
        // "onetime_unlimited", is queried as an in-app product.
        val skuType = if (sku == "subscription_new_prices") {
            BillingClient.SkuType.SUBS
        } else {
            BillingClient.SkuType.INAPP
        }
        billingClient.querySkuDetailsAsync(getSkuDetailsParams(sku, skuType), responseHandler)
        // Each call makes the handler receive one details response and one history response, which
        // it later pairs up.
        billingClient.queryPurchaseHistoryAsync(skuType, responseHandler)
    }

    private fun getSkuDetailsParams(sku: String, skuType: String): SkuDetailsParams {
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(listOf(sku))
        params.setType(skuType)
        return params.build()
    }

    fun dispose() {
        // Disposes only when a composite exists and is not yet disposed.
        if (!(compositeDisposable != null && compositeDisposable!!.isDisposed)) {
            if (compositeDisposable != null) compositeDisposable!!.dispose()
        }
    }

    fun getData(billingClient: BillingClient): PublishSubject<BillingBundle> {
        val dataPublishSubject = PublishSubject.create<BillingBundle>()
        if (compositeDisposable != null) compositeDisposable!!.dispose()
        // Must be created before the handler below, because the handler's init adds its
        // subscription to this composite.
        compositeDisposable = CompositeDisposable()
        val billingResponseHandler = BillingResponseHandler(dataPublishSubject)
        queryPurchaseInfoAsync(billingClient, billingResponseHandler, "subscription_new_prices")
        queryPurchaseInfoAsync(billingClient, billingResponseHandler, "onetime_unlimited")
        // Bundles arrive later, from the handler's callbacks; a PublishSubject does not replay, so
        // subscribe before they fire.
        return dataPublishSubject
    }
}

/*
 * Collects the billing callbacks from BillingRepository's queries and turns them into one
 * BillingBundle on the subject it was given. Details and history responses go to two internal
 * subjects. zip pairs them in order of arrival, buffer(2) waits for two pairs, and the pair whose
 * details list the subscription sku becomes the bundle. An error or a short buffer sends a default
 * bundle instead. The subscription is registered in BillingRepository.compositeDisposable so
 * dispose can end it.
 */
package net.obrarix.in_app_products.utils

import app.billing.BillingBundle
import app.billing.PurchaseAsyncData
import app.billing.PurchaseQueryResult
import app.billing.SkuQueryResult
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import net.obrarix.exceptions.PaymentException
import timber.log.Timber

class BillingResponseHandler(private val billingResponseSubject: PublishSubject<BillingBundle>) :
    SkuDetailsResponseListener, PurchaseHistoryResponseListener {
    private val purchaseSubject = PublishSubject.create<PurchaseQueryResult>()
    private val skuSubject = PublishSubject.create<SkuQueryResult>()
    /**
     * Pairs one history result with one details result into a PurchaseAsyncData via ResultZipper.
     */
    private val zipFunction: BiFunction<PurchaseQueryResult, SkuQueryResult, PurchaseAsyncData>
        get() = ResultZipper
    /**
     * Built from freshly constructed results, so subscribers still get a bundle when real results
     * are missing.
     */
    private fun sendDefaultCallback() {
        val bundle: BillingBundle = createBillingBundle(SkuQueryResult(), PurchaseQueryResult())
        billingResponseSubject.onNext(bundle)
    }

    private fun createBillingBundle(
            skuResult: SkuQueryResult,
            purchaseResult: PurchaseQueryResult
    ): BillingBundle {
        val bundle = BillingBundle(purchaseResult.purchases, skuResult.skuDetailsList)
        // The status is OK only when both codes are 0. The message prefers the sku code: sku 3
        // with purchases 6 gives "sku result error 3", and sku 0 with purchases 6 gives "purchases
        // result error 6".
        bundle.statusIsOk = skuResult.code == 0 && purchaseResult.code == 0
        if (!bundle.statusIsOk) {
            val message: String
            message = if (skuResult.code != 0) {
                "sku result error " + skuResult.code
            } else {
                "purchases result error " + purchaseResult.code
            }
            bundle.errorMessage = message
        } else {
            System.out.print("bundle status is OK")
        }
        return bundle
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        // A null details list becomes an empty list, so later code such as the sku search never
        // sees null.
        skuSubject.onNext(
            SkuQueryResult(
                billingResult.responseCode,
                if (skuDetailsList == null) ArrayList() else skuDetailsList.toMutableList()
            )
        )
    }

    override fun onPurchaseHistoryResponse(billingResult: BillingResult, list: List<PurchaseHistoryRecord>?) {
        purchaseSubject.onNext(
            PurchaseQueryResult(
                billingResult.responseCode,
                if (list == null) ArrayList() else list.toMutableList()
            )
        )
    }

    /**
     * Must stay below the subject fields, since Kotlin runs initializers in declaration order and
     * zip needs them already created.
     */
    init {
        // zip pairs the n-th history result with the n-th details result by arrival order, not by
        // sku. buffer(2) then hands over two pairs at once, one for each query BillingRepository
        // starts.
        val disposable = Observable.zip(
            purchaseSubject,
            skuSubject,
            zipFunction
        ).buffer(2).subscribe(Consumer { value: List<PurchaseAsyncData> ->
            if (value.size == 2) {
                // Runs before the search below, so anything mergeResults changes in value[0] is
                // visible when value[0] is checked.
                value[0].mergeResults(
                    value[1].purchaseQueryResult,
                    value[1].skuQueryResult
                )
                // the first result that contains the subscription sku is the main one
                var mainIndex = 0
                // If no pair lists the subscription sku, mainIndex stays 0. For example, if the
                // one-time details arrived first and the subscription details second, mainIndex
                // becomes 1.
                for (i in value.indices) {
                    val item = value[i]
                    if (item.skuQueryResult.skuDetailsList.any { d -> d.sku == "subscription_new_prices" }) {
                        mainIndex = i
                        break
                    }
                }
                val bundle = createBillingBundle(
                    value[mainIndex].skuQueryResult,
                    value[mainIndex].purchaseQueryResult
                )
                billingResponseSubject.onNext(bundle)
            } else {
                // buffer emits fewer than two items only when the zipped stream completes with a
                // single pair pending.
                sendDefaultCallback()
            }
        }, Consumer { e: Throwable ->
            Timber.e(PaymentException("Cann't get market info", e))
            // On an error the failure is logged and a default bundle is still sent, so subscribers
            // are not left waiting.
            sendDefaultCallback()
        })
        // If the repository has no composite, the subscription is not registered and dispose will
        // not end it.
        BillingRepository.compositeDisposable?.add(disposable)
    }
}

/*
 * Turns purchase-flow results from the billing client into streams for the UI. Code 0 with a
 * purchased first item records in BillingRepository whether that item still needs acknowledging,
 * then emits it on newPurchaseLiveData. Code 7 logs "item already owned" and emits true on
 * restorePurchaseLiveData. Any other code posts true to switchContentData, logs a PaymentException
 * and, for some codes, posts a string resource to showToastMessageData.
 */
package net.obrarix.in_app_products.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.subjects.PublishSubject
import net.obrarix.exceptions.PaymentException
import net.obrarix.pro.R
import timber.log.Timber

class PurchaseUpdateListener : PurchasesUpdatedListener {
    val restorePurchaseLiveData = PublishSubject.create<Boolean>()
    val newPurchaseLiveData = PublishSubject.create<Purchase>()
    /**
     * postValue lets these be set from any thread. The two subjects above are PublishSubjects and
     * drop events sent before anyone subscribes.
     */
    private val switchContentLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val showToastMessageLiveData: MutableLiveData<Int> = MutableLiveData()


    val switchContentData: LiveData<Boolean>
        get() = switchContentLiveData

    val showToastMessageData: LiveData<Int>
        get() = showToastMessageLiveData

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val code = billingResult.responseCode
        when (code) {
            // Only the first purchase is used. A null or empty list, or a first purchase whose
            // state is not 1, emits nothing.
            0 -> if (purchases != null && !purchases.isEmpty()) {
                val p = purchases[0]
                if (p.purchaseState == 1) {
                    // Set before emitting, so subscribers to newPurchaseLiveData already see the
                    // updated flag.
                    BillingRepository.setHaveToAcknowledgePurchaseItem(!p.isAcknowledged)
                    newPurchaseLiveData.onNext(p)
                }
            }
            7 -> {
                Timber.e(PaymentException("item already owned"))
                restorePurchaseLiveData.onNext(true)
            }
            else -> {
                // Posted before the per-code handling, so content switches for every code other
                // than 0 and 7, including 1, which is logged as user canceled.
                switchContentLiveData.postValue(true)
                handleNegativeResponseCode(code)
            }
        }
    }

    private fun handleNegativeResponseCode(code: Int) {
        when (code) {
            -3, -1, 2 -> {
                Timber.e(PaymentException("service error_$code"))
                showToastMessageLiveData.postValue(R.string.errors_network_unavailable)
            }
            1 -> Timber.e(PaymentException("user canceled"))
            3 -> Timber.e(PaymentException("billing unavailable"))
            4 -> Timber.e(PaymentException("item unavailable"))
            5 -> Timber.e(PaymentException("developer error"))
            6 -> {
                Timber.e(PaymentException("error"))
                showToastMessageLiveData.postValue(R.string.error_unexpected)
            }
            else -> {
            }
        }
    }
}

package net.obrarix.in_app_products.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.subjects.PublishSubject
import net.obrarix.exceptions.PaymentException
import net.obrarix.pro.R

/**
 * Routes purchase results: new purchases and already-owned items go to Rx subjects, and failures
 * go to LiveData for the UI.
 */
class PurchaseUpdateListener : PurchasesUpdatedListener {
    val restorePurchaseLiveData = PublishSubject.create<Boolean>()
    val newPurchaseLiveData = PublishSubject.create<Purchase>()
    private val switchContentLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val showToastMessageLiveData: MutableLiveData<Int> = MutableLiveData()


    fun getSwitchContentData(): LiveData<Boolean> {
        return switchContentLiveData
    }

    fun getShowToastMessageData(): LiveData<Int> {
        return showToastMessageLiveData
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val code = billingResult.responseCode
        when (code) {
            // Only the first purchase in the list is handled. A null or empty list produces no
            // event.
            0 -> if (purchases != null && !purchases.isEmpty()) {
                val p = purchases[0]
                p.f()
                // Only purchases in state 1 are forwarded; any other state is dropped without an
                // event.
                if (p.purchaseState == 1) {
                    // Stores whether this purchase still needs acknowledging, so it can be read
                    // from BillingRepository later.
                    BillingRepository.setHaveToAcknowledgePurchaseItem(!p.isAcknowledged)
                    newPurchaseLiveData.onNext(p)
                }
            }
            7 -> {
                k.a.a.c(PaymentException("item already owned"))
                // An already-owned item triggers a restore instead of a new purchase.
                restorePurchaseLiveData.onNext(true)
            }
            else -> {
                // Any code other than 0 or 7 switches content before the code-specific handling.
                switchContentLiveData.l(true)
                handleNegativeResponseCode(code)
            }
        }
    }

    private fun handleNegativeResponseCode(code: Int) {
        when (code) {
            -3, -1, 2 -> {
                k.a.a.c(PaymentException("service error_$code"))
                showToastMessageLiveData.l(R.string.errors_network_unavailable)
            }
            1 -> k.a.a.c(PaymentException("user canceled"))
            3 -> k.a.a.c(PaymentException("billing unavailable"))
            4 -> k.a.a.c(PaymentException("item unavailable"))
            5 -> k.a.a.c(PaymentException("developer error"))
            6 -> {
                k.a.a.c(PaymentException("error"))
                showToastMessageLiveData.l(R.string.error_unexpected)
            }
            else -> {
            }
        }
    }
}

/*
 * Helpers for the billing flow: building user-facing error text, filtering and picking purchases
 * from a BillingBundle, acknowledging a purchase, and pulling an ApiException out of an error.
 * They keep no state. The bundle helpers only read billingBundle.purchases, and
 * acknowledgeSubscription reports back through its action callback.
 */
package net.obrarix.in_app_products.utils

import app.billing.BillingBundle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import io.reactivex.exceptions.CompositeException
import net.obrarix.common.retrofit.exceptions.ApiException
import net.obrarix.utils.Logger
import java.util.ArrayList
import java.util.Collections
import timber.log.Timber

/**
 * Billing helpers; callers reach them as BillingUtils.x.
 */
object BillingUtils {

fun getBillingClientMessage(responseCode: Int): String {
    return "Billing Error : " + responseCode.toString() +
            ". Make sure you logged in with your google account and Internet is available."
}

fun getBillingClientMessage(errorMessage: String): String {
    return errorMessage + ". Make sure you logged in with your google account and Internet is available."
}

/**
 * Keeps the bundle's order and returns an empty list when nothing matches.
 */
fun getPurchasesBySku(billingBundle: BillingBundle, sku: String): List<PurchaseHistoryRecord> {
    val purchasesBySku: MutableList<PurchaseHistoryRecord> = ArrayList()
    for (purchase in billingBundle.purchases) {
        if (purchase.sku == sku) {
            purchasesBySku.add(purchase)
        }
    }
    return purchasesBySku
}

/**
 * Picks the record with the greatest purchaseTime. Collections.max throws NoSuchElementException
 * on an empty list, so pass at least one record.
 */
fun getLastPurchase(subscriptions: List<PurchaseHistoryRecord>): PurchaseHistoryRecord {
    return Collections.max(subscriptions, PurchaseHistoryTimeComparator)
}

/**
 * Filters on "onetime_unlimited" and returns the token of the last match in bundle order, not the
 * newest by purchaseTime. It returns an empty string when there is no match.
 */
fun getLastInAppPurchaseToken(billingBundle: BillingBundle, sku: String): String {
    val purchasesBySku = getPurchasesBySku(billingBundle, "onetime_unlimited")
    return if (purchasesBySku.isEmpty()) {
        ""
    } else purchasesBySku[purchasesBySku.size - 1].purchaseToken
}

/**
 * Same rule as getLastPurchase, for current Purchase objects; an empty list throws.
 */
fun getLastNewPurchase(subscriptions: List<Purchase>): Purchase {
    return Collections.max(subscriptions, PurchaseTimeComparator)
}

/**
 * action runs after the acknowledge callback whatever its response code, and also when
 * acknowledgePurchase throws, so callers continue even if acknowledging fails.
 */
fun acknowledgeSubscription(
    purchaseToken: String,
    billingClient: BillingClient,
    action: () -> Unit) {
    val acknowledgePurchaseParams =
        AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
    try {
        billingClient.acknowledgePurchase(
            acknowledgePurchaseParams.build()
        ) { billingResult ->
            Logger.info("AcknowledgePurchaseResult", "Code: " + billingResult.responseCode)
            action.invoke()
        }
    } catch (e: Exception) {
        Timber.e(e, "Payment acknowledge Exception")
        action.invoke()
    }
}

/**
 * Returns error itself when it is an ApiException, or the first inner exception of a
 * CompositeException when that one is an ApiException. Later inner exceptions are not checked, and
 * any other error gives null.
 */
fun getApiException(error: Throwable): ApiException? {
    var apiException: ApiException? = null
    if (error is ApiException) apiException = error
    if (error is CompositeException) {
        if (error.exceptions.size > 0 && error.exceptions[0] is ApiException) apiException =
            error.exceptions[0] as ApiException
    }
    return apiException
}
}

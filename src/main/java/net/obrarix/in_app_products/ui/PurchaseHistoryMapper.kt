/*
 * Stores the result of the server status check: it builds a Subscription from the purchase record,
 * merges the Google status response into it, removes the earlier row with the same token and any
 * empty rows, then inserts the new one.
 */
package net.obrarix.in_app_products.ui

import com.android.billingclient.api.PurchaseHistoryRecord
import io.reactivex.functions.Function
import net.obrarix.db.GoogleSubscriptionData
import net.obrarix.db.Subscription
import net.obrarix.db.SubscriptionRepository

internal class PurchaseHistoryMapper(private val purchase: PurchaseHistoryRecord) : Function<GoogleSubscriptionData, Unit> {
    override fun apply(t: GoogleSubscriptionData) {
        // build the subscription from the purchase and the Google status response
        val newSubscription = Subscription.fromPurchaseHistory(purchase).also {
            it.mergeWithGoogleSubscriptionResponse(t)
        }

        // deletes previous subscription
        val pastSubscription = SubscriptionRepository.fetchByToken(newSubscription.purchaseTokenForLikeRequest())
        if (pastSubscription != null) {
            SubscriptionRepository.deleteSubscription(pastSubscription)
        }
        SubscriptionRepository.deleteEmptySubscription()

        // The message flag is cleared just before insertion, matching savePurchaseToDB.
        newSubscription.shouldShowMessage = false
        SubscriptionRepository.insertSubscription(newSubscription)
    }
}

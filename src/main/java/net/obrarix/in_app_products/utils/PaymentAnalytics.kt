/*
 * Sends payment-screen analytics through EasyTracker, tagging each event or screen name with
 * source. source defaults to "unknown" and is read at each call, so set it before tracking.
 * trackStart, trackBuyClick, trackPurchaseRestore and trackPurchase send events under CATEGORY;
 * trackError only records a screen view named after its reason.
 */
package net.obrarix.in_app_products.utils

import com.android.billingclient.api.PurchaseHistoryRecord
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.JsonParser
import net.obrarix.reporting.EasyTracker

class PaymentAnalytics {
    var source = "unknown"

    fun trackStart() {
        EasyTracker.sendEvent(CATEGORY, "show.$source", "success")
        EasyTracker.trackScreenView("purchase_start.$source")
    }

    fun trackBuyClick(sku: String) {
        // Example: with source "menu" and sku "onetime_unlimited", the action is
        // "buy_click.menu.onetime_unlimited".
        EasyTracker.sendEvent(CATEGORY, "$BUY_CLICK.$source.$sku", "success")
        EasyTracker.trackScreenView("purchase_buy_click.$source")
        EasyTracker.logEvent("PurchaseButtonClick", "source", source)
    }

    fun trackPurchaseRestore(sku: String) {
        EasyTracker.sendEvent(CATEGORY, "restore.$source.$sku", "success")
    }

    fun trackError(why: String) {
        EasyTracker.trackScreenView("purchase_fail.$why")
    }

    fun trackPurchase(purchase: PurchaseHistoryRecord) {
        // The record's original JSON must hold an "orderId" string; otherwise reading it fails
        // before any hit is sent.
        val jsonPurchase = JsonParser().parse(purchase.originalJson)
        val orderId: String = jsonPurchase.asJsonObject.get("orderId").asString
        val tracker = EasyTracker.tracker
        // The order id serves as both the product id and the transaction id of an ecommerce
        // purchase hit, with quantity 1.
        val productBuilder = Product()
            .setId(orderId)
            .setQuantity(1)
        val actionBuilder = ProductAction("purchase")
            .setTransactionId(orderId)
        val builder = HitBuilders.ScreenViewBuilder()
            .addProduct(productBuilder)
            .setProductAction(actionBuilder)
        tracker.send(builder.build())
        EasyTracker.sendEvent(CATEGORY, "in_app_purchase.$source", "success")
        EasyTracker.trackScreenView("purchase_success.$source")
        EasyTracker.logEvent("Purchase", "source", source)
    }

    companion object {
        const val CATEGORY = "payment_page"
        const val BUY_CLICK = "buy_click"
        const val SOURCE_AUTO = "purchase_auto"
    }
}

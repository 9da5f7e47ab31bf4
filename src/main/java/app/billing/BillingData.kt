/*
 * Bundles purchase history records with their SKU details, and carries a status flag and an error
 * message that start as false and null.
 */
package app.billing

import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails

/** The name the billing utilities use for this bundle. */
typealias BillingBundle = BillingData

class BillingData(val purchases: List<PurchaseHistoryRecord>, val skuDetails: List<SkuDetails>) {
    var errorMessage: String? = null
    var statusIsOk: Boolean = false

    /**
     * A linear search that returns the first SkuDetails whose sku matches, or null if none does.
     */
    fun of(sku: String): SkuDetails? {
        return skuDetails.firstOrNull { sku == it.sku }
    }
}

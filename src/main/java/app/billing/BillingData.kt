package app.billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

class BillingData(val purchases: List<Purchase>, val skuDetails: List<SkuDetails>) {
    var errorMessage: String? = null
    var statusIsOk: Boolean = false

    /**
     * Returns the first details whose sku matches, or null when none does.
     */
    fun of(sku: String): SkuDetails? {
        return skuDetails.firstOrNull { sku == it.sku }
    }
}

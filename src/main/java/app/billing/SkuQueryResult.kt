/*
 * Holds a SKU query's result code, which is -1 until it is set, and a mutable list of SkuDetails
 * to append to.
 */
package app.billing

import com.android.billingclient.api.SkuDetails

data class SkuQueryResult(var code: Int = -1, var skuDetailsList: MutableList<SkuDetails> = ArrayList())

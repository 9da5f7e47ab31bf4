/*
 * Holds a purchase query's result code, which is -1 until it is set, and a mutable list of records
 * to append to.
 */
package app.billing

import com.android.billingclient.api.PurchaseHistoryRecord

data class PurchaseQueryResult(var code: Int = -1, var purchases: MutableList<PurchaseHistoryRecord> = ArrayList())

/*
 * Orders purchase history records by purchaseTime, oldest first, so Collections.max in
 * getLastPurchase picks the newest; equal times compare as 0.
 */
package net.obrarix.in_app_products.utils

import com.android.billingclient.api.PurchaseHistoryRecord
import java.util.Comparator

internal val PurchaseHistoryTimeComparator = object  : Comparator<PurchaseHistoryRecord> {
    override fun compare(left: PurchaseHistoryRecord, right: PurchaseHistoryRecord): Int {
        val first = left.purchaseTime
        val second = right.purchaseTime
        return if (first < second) -1 else if (first == second) 0 else 1
    }
}

/*
 * Orders Purchase objects by purchaseTime, oldest first, so getLastNewPurchase gets the newest;
 * comparing without subtraction avoids long overflow.
 */
package net.obrarix.in_app_products.utils

import com.android.billingclient.api.Purchase
import java.util.Comparator

internal val PurchaseTimeComparator = object  : Comparator<Purchase> {
    override fun compare(left: Purchase, right: Purchase): Int {
        val first = left.purchaseTime
        val second = right.purchaseTime
        return if (first < second) -1 else if (first == second) 0 else 1
    }
}

/*
 * Packs one purchase history result and one sku details result into a PurchaseAsyncData;
 * BillingResponseHandler uses it as the zip function pairing its two subjects.
 */
package net.obrarix.in_app_products.utils

import app.billing.PurchaseAsyncData
import app.billing.PurchaseQueryResult
import app.billing.SkuQueryResult
import io.reactivex.functions.BiFunction

internal val ResultZipper =
    BiFunction<PurchaseQueryResult, SkuQueryResult, PurchaseAsyncData> { purchaseQueryResult: PurchaseQueryResult, skuQueryResult: SkuQueryResult ->
        PurchaseAsyncData(purchaseQueryResult, skuQueryResult)
    }

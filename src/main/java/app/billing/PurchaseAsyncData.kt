/*
 * Pairs a purchase query result with a SKU query result so that results from several queries can
 * be gathered into one instance.
 */
package app.billing

data class PurchaseAsyncData(val purchaseQueryResult: PurchaseQueryResult, val skuQueryResult: SkuQueryResult) {
    /**
     * Appends the arguments' lists to this instance's own lists in place. Duplicates are kept and
     * the codes are not merged.
     */
    fun mergeResults(purchaseQueryResult: PurchaseQueryResult, skuQueryResult: SkuQueryResult) {
        this.purchaseQueryResult.purchases.addAll(purchaseQueryResult.purchases)
        this.skuQueryResult.skuDetailsList.addAll(skuQueryResult.skuDetailsList)
    }
}

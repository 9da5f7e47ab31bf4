/*
 * Subscription states, each paired with the lowercase string that represents it and a flag for
 * whether that state counts as having the product.
 */
package net.obrarix.db

enum class SubscriptionStatusEnum(val value: String, val hasProduct: Boolean) {

    ACTIVE(value = "active", hasProduct = true),
    CANCELLED(value = "cancelled", hasProduct = true),
    GRACE(value = "grace", hasProduct = true),
    ON_HOLD(value = "on_hold", hasProduct = false),
    PAUSED(value = "paused", hasProduct = false),
    EXPIRED(value = "expired", hasProduct = false),
    EMPTY(value = "empty", hasProduct = false)

}

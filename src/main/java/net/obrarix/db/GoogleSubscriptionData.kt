/*
 * Holds one subscription record as an immutable Kotlin data class, so equality, hashing, copy and
 * toString come from its constructor properties.
 */
package net.obrarix.db

/**
 * Times and price amounts are kept as strings, so callers must parse them before comparing or
 * doing arithmetic; paymentState is the only nullable property, and every other one must be
 * supplied non-null at construction.
 */
data class GoogleSubscriptionData(
    val kind: String,
    val startTimeMillis: String,
    val expiryTimeMillis: String,
    val autoResumeTimeMillis: String,
    val autoRenewing: Boolean,
    val priceCurrencyCode: String,
    val priceAmountMicros: String,
    val countryCode: String,
    val developerPayload: String,
    val paymentState: Int?,
    val cancelReason: Int,
    val userCancellationTimeMillis: String,
    val orderID: String,
    val linkedPurchaseToken: String,
    val purchaseType: Int,
    val profileName: String,
    val emailAddress: String,
    val givenName: String,
    val familyName: String,
    val profileID: String,
    val acknowledgementState: Int,
    val externalAccountID: String,
    val promotionType: Int,
    val promotionCode: String,
    val obfuscatedExternalAccountID: String,
    val obfuscatedExternalProfileID: String
)

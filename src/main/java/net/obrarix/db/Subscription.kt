/*
 * Stores one billing subscription as a Room row keyed by its purchase token, and derives a display
 * status from its expiry time, payment state and auto-renew flag. Rows are built from a Play
 * Billing purchase or history record. Later, mergeWithGoogleSubscriptionResponse copies in
 * server-side subscription data and recomputes the status. A row whose messageId carries the
 * placeholder marker stands for no subscription and always maps to EMPTY.
 */
package net.obrarix.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Entity
data class Subscription(@PrimaryKey @ColumnInfo(name = "purchaseToken") var purchaseToken: String = "",
                          @ColumnInfo(name = "productId") var productId: String = "",
                          @ColumnInfo(name = "paymentState") var paymentState: Int? = 0,
                          @ColumnInfo(name = "autoRenewing") var autoRenewing: Boolean = false,
                          @ColumnInfo(name = "expiryTimeMillis") var expiryTimeMillis: Long = 0,
                          @ColumnInfo(name = "purchaseTime") var purchaseTime: Long = 0,
                          @ColumnInfo(name = "last_check") var lastCheck: Long = 0,
                          @ColumnInfo(name = "has_message") var shouldShowMessage: Boolean = false,
                          @ColumnInfo(name = "message_id") var messageId: Int = -1,
                          @ColumnInfo(name = "status") var status: SubscriptionStatusEnum? = null) {


    companion object {
        /**
         * Expiry stays 0 here, so calculateStatus treats the row as unexpired until server data is
         * merged; lastCheck records the creation time.
         */
        fun fromPurchase(purchase: Purchase) = Subscription(
                purchaseToken = purchase.purchaseToken,
                productId = purchase.sku,
                paymentState = purchase.purchaseState,
                autoRenewing = purchase.isAutoRenewing,
                lastCheck = System.currentTimeMillis(),
                purchaseTime = purchase.purchaseTime)

        /**
         * History records carry no payment state or renew flag, so paymentState stays 0 and
         * autoRenewing false, which calculateStatus maps to EMPTY while expiry is 0.
         */
        fun fromPurchaseHistory(purchaseHistory: PurchaseHistoryRecord) = Subscription(
                purchaseToken = purchaseHistory.purchaseToken,
                productId = purchaseHistory.sku,
                lastCheck = System.currentTimeMillis(),
                purchaseTime = purchaseHistory.purchaseTime
        )

        // A message id of -908 marks the placeholder "empty" subscription
        val emptySubscription: Subscription get() = Subscription(messageId = -908)
    }

    /**
     * An expiry of 0 counts as unexpired. For example, a passed expiry with paymentState 0 and
     * autoRenewing true gives ON_HOLD, and an unexpired row with paymentState 1 and autoRenewing
     * false gives CANCELLED.
     */
    fun calculateStatus(): SubscriptionStatusEnum {
        return if (messageId == -908) {
            SubscriptionStatusEnum.EMPTY
        } else if (System.currentTimeMillis() > expiryTimeMillis && expiryTimeMillis != 0L) {
            if (paymentState == 0 && autoRenewing) {
                SubscriptionStatusEnum.ON_HOLD
            } else if (paymentState == 1 && !autoRenewing) {
                SubscriptionStatusEnum.EXPIRED
            } else if (paymentState == null && !autoRenewing) {
                SubscriptionStatusEnum.EXPIRED
            } else {
                // Any other expired combination lands here, such as paymentState 2, or
                // paymentState 1 with auto-renew on.
                SubscriptionStatusEnum.PAUSED
            }
        } else {
            if (paymentState == 1 && autoRenewing) {
                SubscriptionStatusEnum.ACTIVE
            } else if (paymentState == 1 && !autoRenewing) {
                SubscriptionStatusEnum.CANCELLED
            } else if (paymentState == 0 && autoRenewing) {
                SubscriptionStatusEnum.GRACE
            } else {
                // Unexpired rows with any other state, such as paymentState 2 or 0 without
                // auto-renew, fall through to EMPTY.
                SubscriptionStatusEnum.EMPTY
            }
        }
    }

    fun formatDate(): String {
        // This mutates the row: a zero expiry is replaced by purchaseTime plus 30 calendar days,
        // and later calculateStatus calls see that derived expiry.
        if (expiryTimeMillis == 0L) {
            val calendar = Calendar.getInstance()
            calendar.time = Date(purchaseTime)
            calendar.add(Calendar.DATE, 30)
            expiryTimeMillis = calendar.timeInMillis
        }

        val expiryTime = Date(expiryTimeMillis)
        // The pattern uses the device locale, so month abbreviations follow the user's language.
        val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        return formatter.format(expiryTime)
    }

    fun mergeWithGoogleSubscriptionResponse(googleSubscriptionData: GoogleSubscriptionData) {
        timber.log.Timber.d("MERGE_WITH_GOOGLE_DATA_ $googleSubscriptionData")
        autoRenewing = googleSubscriptionData.autoRenewing
        expiryTimeMillis = googleSubscriptionData.expiryTimeMillis.toLong()
        paymentState = googleSubscriptionData.paymentState
        // Status is computed only after all three fields are copied, so it reflects the merged
        // values.
        status = calculateStatus()
    }

    fun purchaseTokenForLikeRequest(): String {
        // Drops the last five characters and appends %, giving a SQL LIKE pattern that matches
        // tokens sharing that prefix; a token shorter than five characters makes substring throw.
        return "${purchaseToken.substring(0, purchaseToken.length - 5)}%"
    }

    fun setCalculatedStatus() {
        status = calculateStatus()
    }

    fun toProductJson(): String {
        // productId and packageName are fixed values rather than this row's fields; Gson writes
        // purchaseTime as a JSON number.
        val map = mapOf<String, Any>(
                "productId" to "subscription_new_prices",
                "purchaseToken" to purchaseToken,
                "purchaseTime" to purchaseTime,
                "packageName" to "net.obrarix.pro")
        return Gson().toJson(map)
    }

}

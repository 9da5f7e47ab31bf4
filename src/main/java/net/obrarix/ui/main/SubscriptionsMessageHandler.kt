/*
 * Shows a subscription status dialog on the main activity at most once per pending message.
 * checkForMessage loads the latest subscription with an active message on a background coroutine,
 * recalculates its status, and shows a dialog only for cancelled, grace, on-hold or expired
 * states. It then clears the message flag, stamps lastCheck and saves the subscription. The
 * dialog's done action opens the store subscription page, or the payment page when the
 * subscription has expired, and logs a tracker event.
 */
package net.obrarix.ui.main

import android.content.Intent
import android.net.Uri
import net.obrarix.db.Subscription
import net.obrarix.db.SubscriptionRepository
import net.obrarix.db.SubscriptionStatusEnum
import net.obrarix.in_app_products.ui.PaymentAction
import net.obrarix.in_app_products.ui.PaymentActivity
import net.obrarix.in_app_products.ui.SubscriptionSuccessDialog
import net.obrarix.reporting.EasyTracker
import net.obrarix.utils.BACKGROUND
import net.obrarix.utils.MAIN

class SubscriptionsMessageHandler(private val context: MainActivity) {

    private fun openIntent(url: String) {
        val uri = Uri.parse(url)
        val webIntent = Intent(Intent.ACTION_VIEW, uri)
        // openIntent is reached from the background callback, so starting the activity is posted
        // to the main scope.
        MAIN {
            context.startActivity(webIntent)
        }
    }

    private fun performAction(subscription: Subscription, onDoneAction: () -> Unit) {
        // showMessage runs inside the BACKGROUND callback on the IO dispatcher, so the dialog must
        // be posted to the main scope.
        MAIN {
            SubscriptionSuccessDialog.showSubscriptionDialogProgress(
                context.supportFragmentManager,
                "subscription_message_dialog_tag",
                subscription,
                object : PaymentAction {
                    override fun call() =
                    EasyTracker.logEvent("SubscriptionDialogShown_${subscription.status?.value ?: ""}")
                },
                object : PaymentAction { override fun call() = onDoneAction() }
            )
        }
    }

    private fun showMessage(subscription: Subscription) {
        // Any status outside the four message states returns here without showing a dialog.
        if (!hasMessageStatus(subscription)) return
        when (subscription.status) {
            SubscriptionStatusEnum.CANCELLED,
            SubscriptionStatusEnum.GRACE,
            SubscriptionStatusEnum.ON_HOLD
            -> performAction(subscription, {
                openIntent("https://play.google.com/store/account/subscriptions?sku=subscription_new_prices&package=net.obrarix.pro")
                EasyTracker.logEvent("SubscriptionDialogDoneClicked_${subscription.status?.value ?: ""}")
            })
            SubscriptionStatusEnum.EXPIRED -> {
                performAction(subscription, {
                    MAIN {
                        PaymentActivity.launchPaymentPage(context, "subscription_expired_dialog")
                    }
                    EasyTracker.logEvent("SubscriptionDialogDoneClicked_${subscription.status?.value ?: ""}")
                })
            }
            else -> {}
        }
    }

    private fun hasMessageStatus(subscription: Subscription): Boolean =
        listOf(
            SubscriptionStatusEnum.CANCELLED,
            SubscriptionStatusEnum.GRACE,
            SubscriptionStatusEnum.ON_HOLD,
            SubscriptionStatusEnum.EXPIRED
        ).contains(subscription.status)

    fun checkForMessage() {
        BACKGROUND({
            SubscriptionRepository.fetchLastSubscriptionWithActiveMessage()
        }) { subscription ->
            subscription?.let {
                it.setCalculatedStatus()
                showMessage(it)
                // The flag is cleared and saved even when no dialog was shown, because these steps
                // run after showMessage whatever the status.
                it.shouldShowMessage = false
                it.lastCheck = System.currentTimeMillis()
                SubscriptionRepository.updateSubscription(it)
            }
        }
    }
}

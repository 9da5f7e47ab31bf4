/*
 * Shows a subscription status alert whose text comes from the subscription's messageId. Ids listed
 * in getMessageIdsWithFormatAction are used as format strings and filled with the subscription's
 * formatted date, while other ids are shown unchanged. The OK button runs the done action and then
 * the finish action. The back button runs only the finish action. Both buttons then dismiss the
 * dialog. The companion helper builds the fragment with its three inputs and shows it under a tag.
 */
package net.obrarix.in_app_products.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import net.obrarix.db.Subscription
import net.obrarix.pro.R

class SubscriptionSuccessDialog(private val subscription: Subscription,
    private val onFinishAction: PaymentAction,
    private val onDoneClickAction: PaymentAction
) : DialogFragment() {

    /**
     * Only ids in this list are passed through String.format with the date; every other message id
     * is displayed as it is.
     */
    fun getMessageIdsWithFormatAction(): List<Int> {
        return listOf<Int>(
                R.string.subscription_action_message_cancelled,
                R.string.subscription_action_message_grace
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater: LayoutInflater? = activity?.layoutInflater
        // Inflated with no parent. If there is no activity, the safe calls leave dialogView null,
        // and the message is computed but never set.
        val dialogView: View? = inflater?.inflate(R.layout.dialog_subscription_success, null)

        val messageWithFormat = getMessageIdsWithFormatAction();
        val message: String =
                if(messageWithFormat.contains(subscription.messageId)) {
                    val date: String = subscription.formatDate();
                    String.format(getString(subscription.messageId), date)
                } else {
                    getString(subscription.messageId);
                }
        dialogView?.findViewById<TextView>(R.id.tvDialogSubscriptionSuccessMessage)?.setText(message)

        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.app_name)
            .setView(dialogView)
            .setPositiveButton(R.string.labels_ok,
                DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                    onDoneClickAction.call()
                    // The finish action always runs after the done action, and it runs on both
                    // buttons.
                    onFinishAction.call()
                    dialog.dismiss()
                })
            .setNegativeButton(R.string.button_back,
                DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                    onFinishAction.call()
                    dialog.dismiss()
                })

        return builder.create()
    }

    companion object {

        fun showSubscriptionDialogProgress(fm: FragmentManager, tag: String?, subscription: Subscription,
                                           onFinishAction: PaymentAction, onDoneClickAction: PaymentAction) {
            val dialogFragment = SubscriptionSuccessDialog(subscription, onFinishAction, onDoneClickAction)
            dialogFragment.show(fm, tag)
        }
    }
}

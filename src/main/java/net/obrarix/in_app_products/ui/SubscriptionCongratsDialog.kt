/*
 * Shows a congratulations alert with a custom layout and a single done button. Pressing that
 * button runs the supplied action and then dismisses the dialog. The companion helper constructs
 * the fragment with the action and shows it through the given fragment manager under the given
 * tag.
 */
package net.obrarix.in_app_products.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import net.obrarix.pro.R
import timber.log.Timber

class SubscriptionCongratsDialog(private val subscriptionDoneClicked: PaymentAction) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (context == null) {
            return dialog!!
        }
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.congrats)
            .setView(R.layout.dialog_subscription_success)
            .setPositiveButton(
                R.string.done_button,
                DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                    try {
                        // The action runs before dismiss. If it throws, dismiss is skipped, the
                        // error is only logged, and the dialog stays open.
                        subscriptionDoneClicked.call()
                        dialog.dismiss()
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                })

        return builder.create()
    }

    companion object {

        fun showSubscriptionDialogProgress(fm: FragmentManager, tag: String?, subscriptionDoneClicked: PaymentAction) {
            val dialogFragment = SubscriptionCongratsDialog(subscriptionDoneClicked)
            dialogFragment.show(fm, tag)
        }
    }
}

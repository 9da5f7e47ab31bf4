/*
 * Shows an alert dialog with a single free-text field and a send button. The button forwards the
 * typed text, together with the rating stored in the arguments, to the RingtonePresenter. The
 * dialog is cancelable, and cancelling sends nothing.
 */
package net.obrarix.ui.dialog.feedback;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.context.ContextResolver;

import net.obrarix.ui.dialog.BaseDialogFragment;
import net.obrarix.ui.ringtone.RingtoneComponent;
import net.obrarix.ui.ringtone.RingtonePresenter;
import net.obrarix.utils.ShareHelper;

public class FeedbackDialog extends BaseDialogFragment {
    private RingtonePresenter presenter;

    /**
     * The rating goes into the arguments bundle; the presenter is held only as a field on this
     * instance, so it is null if the system recreates the dialog.
     */
    public static FeedbackDialog newInstance(int rating, RingtonePresenter presenter) {
        Bundle args = new Bundle();
        args.putInt("rating", rating);

        FeedbackDialog fragment = new FeedbackDialog();
        fragment.setArguments(args);
        fragment.presenter = presenter;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The context must be one that ContextResolver maps to a RingtoneComponent; otherwise the
        // cast throws. injectPanel runs before the view is built.
        RingtoneComponent component = (RingtoneComponent) ContextResolver.fromContext(getContext());
        component.injectPanel(this);

        // The arguments exist only when the dialog was created through newInstance. Constructing
        // it any other way makes getArguments() return null here.
        final int rating = getArguments().getInt("rating");
        EditText etOurUserTitle = new EditText(getContext());
        // The field is at least 112 dp tall and is inset 24 dp on each side, with both values
        // converted to pixels by ShareHelper.
        etOurUserTitle.setMinimumHeight(ShareHelper.dpToPxRounded(112.0F));
        etOurUserTitle.setHint("Type your feedback");
        etOurUserTitle.setBackgroundColor(Color.TRANSPARENT);
        etOurUserTitle.setPadding(ShareHelper.dpToPxRounded(24.0F), 0,
                ShareHelper.dpToPxRounded(24.0F), 0);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("How can we make Tonebox better?");
        dialogBuilder.setCancelable(true);
        // The text is read at click time, and an empty string is still sent.
        dialogBuilder.setPositiveButton("Send feedback", (dialog, which) -> {
            String title = etOurUserTitle.getText().toString();
            // When the presenter is missing, the click only dismisses the dialog.
            if (presenter != null) {
                presenter.sendFeedback(title, rating);
            }
        });

        dialogBuilder.setView(etOurUserTitle);

        return dialogBuilder.create();
    }
}

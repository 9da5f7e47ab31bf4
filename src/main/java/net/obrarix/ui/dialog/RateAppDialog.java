/*
 * Rating prompt whose choices are forwarded to a RingtonePresenter. Picking a star rating reports
 * it and closes the dialog, the negative button reports onRatingNever, and the positive button and
 * cancel report onRatingSkipped. onCreateDialog first injects the dialog through the
 * RingtoneComponent found from its context.
 */
package net.obrarix.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.context.ContextResolver;

import net.obrarix.pro.R;
import net.obrarix.ui.misc.RatingBar;
import net.obrarix.ui.ringtone.RingtoneComponent;
import net.obrarix.ui.ringtone.RingtonePresenter;

/**
 * Rating prompt for the ringtone screen. callback is set only by newInstance in a plain field, so
 * it is null if the system recreates the dialog. The listeners check for that.
 */
public class RateAppDialog extends BaseDialogFragment {
    private RingtonePresenter callback;

    private DialogInterface.OnClickListener createRateMeListener() {
        return (dialog, position) -> {
            if (callback != null) {
                callback.onRatingNever();
            }
        };
    }

    private DialogInterface.OnClickListener createSkipListener() {
        return (dialog, i) -> {
            if (callback != null) {
                callback.onRatingSkipped();
            }
        };
    }

    public static RateAppDialog newInstance(RingtonePresenter callbacks) {
        RateAppDialog dialog = new RateAppDialog();
        dialog.callback = callbacks;

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The context must resolve to a RingtoneComponent, or the cast throws ClassCastException.
        RingtoneComponent component = (RingtoneComponent) ContextResolver.fromContext(getContext());
        component.injectSheet(this);

        setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.new_rate_dialog_rating_bar, null);

        RatingBar ratingBar = root.findViewById(R.id.rating_bar);
        ratingBar.setCallbacks(rating -> {
            // Ratings of zero or below are ignored and leave the dialog open; a positive rating,
            // for example 4, calls onRatingSelected(4) and then dismisses even when callback is
            // null.
            if (rating > 0) {
                if (callback != null) {
                    callback.onRatingSelected(rating);
                }
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rateapp_dialog_title);
        builder.setMessage(R.string.rateapp_dialog_text);
        builder.setView(root);
        // This rateme-labelled negative button calls onRatingNever through createRateMeListener.
        builder.setNegativeButton(R.string.rateapp_btn_title_rateme, createRateMeListener());
        builder.setPositiveButton(R.string.rateapp_btn_title_skip, createSkipListener());
        // Cancelling reports the same onRatingSkipped as the skip button.
        builder.setOnCancelListener(dialogInterface -> {
            if (callback != null) {
                callback.onRatingSkipped();
            }
        });

        return builder.create();
    }
}

/*
 * Prompt about a newer app version. onCreateDialog logs a show event and builds an AlertDialog
 * whose title, text and link come from NewVersionDialogHelper. The three buttons and cancel each
 * log their own ui_action event; update opens the link, and skip also stores a shown count.
 * showNewAppVersionDialog creates a fresh instance and shows it under a fixed tag.
 */
package net.obrarix.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import timber.log.Timber;

import net.obrarix.firebase.NewVersionDialogHelper;
import net.obrarix.pro.R;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.utils.MarketUtils;

public class NewAppVersionDialog extends DialogFragment {

    private void openUpdateLink() {
        // Only ActivityNotFoundException, raised when no app can handle the intent, is caught and
        // logged.
        try {
            trackAction("clicked_update");

            String link = NewVersionDialogHelper.getDialogLink();
            Intent intent;
            // The app's own store page is opened through the market intent
            if(link.equals("https://play.google.com/store/apps/details?id=net.obrarix.pro")) {
                intent = MarketUtils.createMarketIntent();
            } else {
                // Any other link opens as a generic ACTION_VIEW on the parsed URI, letting the
                // system pick a handler such as a browser.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
            }

            startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            Timber.e(exp, "Activity not found");
        }
    }

    private DialogInterface.OnClickListener createNoThanksListener() {
        return (dialogInterface, i) -> trackAction("clicked_no_thanks");
    }

    private DialogInterface.OnClickListener createUpdateListener() {
        return (dialogInterface, i) -> openUpdateLink();
    }

    private DialogInterface.OnClickListener createSkipListener() {
        return (dialog, i) -> {
            trackAction("clicked_skip");
            // Besides logging the skip, writes 4 as the shown count through the helper.
            NewVersionDialogHelper.setShownCount(getContext(), 4);
        };
    }

    private void trackAction(String action) {
        // All events share the ui_action category and the dialog_new_app_version label, so only
        // the action string tells them apart.
        EasyTracker.INSTANCE.sendEvent("ui_action", "dialog_new_app_version", action);
    }

    public static void showNewAppVersionDialog(AppCompatActivity activity) {
        NewAppVersionDialog dialog = new NewAppVersionDialog();
        dialog.show(activity.getSupportFragmentManager(), "newAppVersionDialog");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        trackAction("canceled");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelable, so the back key dismisses it through onCancel, which logs canceled.
        setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because AlertDialog.Builder.setView attaches it.
        View root = inflater.inflate(R.layout.new_app_version_dialog, null);
        trackAction("show");

        ((TextView) root.findViewById(R.id.tvDialogNewAppText)).setText(NewVersionDialogHelper.getDialogText());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(NewVersionDialogHelper.getDialogTitle());
        builder.setView(root);
        builder.setNegativeButton(R.string.no_thanks, createNoThanksListener());
        builder.setNeutralButton(R.string.rateapp_btn_title_skip, createSkipListener());
        builder.setPositiveButton(getString(R.string.labels_ok), createUpdateListener());

        return builder.create();
    }
}

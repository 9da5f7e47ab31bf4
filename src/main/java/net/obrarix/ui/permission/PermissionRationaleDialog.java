/*
 * Explains why a permission is needed and lets the user act on it. The positive button either
 * re-requests contacts or storage through PermissionRequester or, in the settings case, opens the
 * app's system details page. readArguments copies the bundle into the fields in onCreateDialog,
 * before any button can be pressed. Skipping, cancelling and opening settings each call
 * notifyPresenter, which hides the progress indicator on a hosting RingtoneActivity.
 */
package net.obrarix.ui.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import net.obrarix.app.AppInitializer;
import net.obrarix.pro.R;
import net.obrarix.ui.ringtone.RingtoneActivity;
import net.obrarix.ui.ringtone.RingtonePresenter;

public class PermissionRationaleDialog extends DialogFragment {

    /**
     * The empty default keeps the contains() checks from throwing when the dialog has no
     * arguments.
     */
    private String permissionName = "";
    private boolean settingsCase;

    private DialogInterface.OnClickListener positiveListener() {
        return (dialogInterface, i) -> {
            // The settings case takes priority over the permission name.
            if (settingsCase) {
                openAppSettings();
            } else if (permissionName.contains("CONTACT")) {
                PermissionRequester.requestContactsPermission((AppCompatActivity) getActivity());
            } else {
                PermissionRequester.requestStoragePermission((AppCompatActivity) getActivity());
            }
        };
    }

    private DialogInterface.OnClickListener skipListener() {
        return (dialogInterface, i) -> notifyPresenter();
    }

    private void readArguments() {
        if (getArguments() != null) {
            permissionName = getArguments().getString("permission_name");
            settingsCase = getArguments().getBoolean("settings_case");
        }
    }

    private void notifyPresenter() {
        // Does nothing when the fragment is detached or hosted by any activity other than
        // RingtoneActivity.
        if (getActivity() == null || !(getActivity() instanceof RingtoneActivity)) {
            return;
        }
        // The cast assumes that RingtoneActivity's presenter is a RingtonePresenter.
        RingtonePresenter presenter = (RingtonePresenter) ((RingtoneActivity) getActivity()).getPresenter();
        presenter.hideProgress();
    }

    public static void show(AppCompatActivity activity, String permissionName, boolean settingsCase) {
        PermissionRationaleDialog fragment = new PermissionRationaleDialog();
        Bundle args = new Bundle();
        args.putString("permission_name", permissionName);
        args.putBoolean("settings_case", settingsCase);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(),
                PermissionRationaleDialog.class.getSimpleName());
    }

    public void openAppSettings() {
        // A "package:" URI built from the app's own package name opens this app's details screen.
        Uri uri = Uri.fromParts("package", AppInitializer.from(getContext()).getPackageName(), null);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        // The presenter is notified after settings is launched so the progress indicator is not
        // left showing while the user is away.
        notifyPresenter();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyPresenter();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        readArguments();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogLayout = inflater.inflate(R.layout.permissions_dialog, null);
        TextView textView = dialogLayout.findViewById(R.id.tvDialogPermissionsText);
        String permissionNameStr = getString(
                permissionName.contains("CONTACTS") ? R.string.contacts : R.string.storage);
        // Example: for WRITE_CONTACTS the text is the base string, a space, and the contacts
        // label. In the settings case, a period, a newline and the manual-settings hint are
        // appended.
        textView.setText(getString(R.string.permission_dialog_text) + " " + permissionNameStr);
        if (settingsCase) {
            textView.setText(textView.getText() + ".\n" +
                    getString(R.string.set_permission_manually));
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.permission_required);
        alertDialog.setView(dialogLayout);
        alertDialog.setNegativeButton(R.string.rateapp_btn_title_skip, skipListener());
        // In the settings case the positive button reads "go to settings"; otherwise it reads
        // "OK".
        alertDialog.setPositiveButton(settingsCase ? getString(R.string.go_to_settings) : getString(R.string.labels_ok), positiveListener());

        AlertDialog dialog = alertDialog.create();
        return dialog;
    }
}

/*
 * Notice about wallpaper resizing: a cancelable AlertDialog showing the wallpaper_resize_dialog
 * layout with a single got-it button. showIn creates a fresh instance and shows it with the
 * class's simple name as tag.
 */
package net.obrarix.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import net.obrarix.pro.R;

public class WallpaperResizeDialog extends BaseDialogFragment {

    private DialogInterface.OnClickListener createOkListener() {
        // Does nothing; AlertDialog closes itself after a button click, so the button only
        // dismisses.
        return (dialog, i) -> {
        };
    }

    public static void showIn(AppCompatActivity activity) {
        // Uses DialogFragment.show, a normal commit, not the base class's showDialog.
        new WallpaperResizeDialog().show(activity.getSupportFragmentManager(), WallpaperResizeDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.wallpaper_resize_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.got_it, createOkListener());
        builder.setView(root);

        return builder.create();
    }
}

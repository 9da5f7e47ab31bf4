/*
 * Adds the dialog to a FragmentManager under a tag with commitAllowingStateLoss, which does not
 * throw after state is saved but can lose the dialog on restore.
 */
package net.obrarix.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {
    public void showDialog(FragmentManager fm, String tag) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}

/*
 * Carries out navigation for the library screen against the host activity. Picking a file first
 * checks the storage read permission and asks for it when it is missing. When the answer comes
 * back granted for that request, it retries the pick, which opens a system chooser for audio. A
 * successful picker result hands the chosen content URI to the editor screen.
 */
package net.obrarix.ui.library;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.base.mvp.BaseInteractor;
import net.obrarix.editor.AudikoEditActivity;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.ui.permission.PermissionRequester;
import net.obrarix.ui.search.RingtonesSearchActivity;

public class LibraryInteractor extends BaseInteractor<LibraryClickListener> implements LibraryNavigator {

    public LibraryInteractor(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void openSearch(boolean online) {
        RingtonesSearchActivity.start(activity, "");
    }

    @Override
    public void pickFromFileSystem() {
        // Without the permission nothing is tracked or launched; the pick resumes only through
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            EasyTracker.INSTANCE.trackAction("pick_from_file_system");
            Intent intent = new Intent();
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // 908 is the request code of the audio file picker
            activity.startActivityForResult(
                    Intent.createChooser(intent, "Pick audio file"),
                    908);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored; on RESULT_OK, data is expected to
        // be non-null for getData.
        if (requestCode == 908
                && resultCode == Activity.RESULT_OK) {
            AudikoEditActivity.start(activity, data.getData(), "from_file");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the request code of the storage permission request
        if (requestCode == 102 && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            pickFromFileSystem();
        }
    }
}

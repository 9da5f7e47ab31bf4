/*
 * Decides how to ask for contacts access, storage access and permission to write system settings.
 * The check methods return true when access is already granted; otherwise they start a request
 * flow and return false, so callers must retry once the result arrives. For contacts and storage,
 * requestPermission picks one of three paths: a rationale dialog when Android says to show one, a
 * direct system request on the first ask, or a dialog pointing to settings. The settings dialog is
 * chosen when AppPreferences records an earlier request and no rationale is due, which is what
 * Android reports after the user chose not to be asked again.
 */
package net.obrarix.ui.permission;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import net.obrarix.app.AppInitializer;
import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.pro.R;
import net.obrarix.ui.MessageHelper;

import timber.log.Timber;

public class PermissionRequester {
    public static boolean checkContactsPermission(AppCompatActivity activity) {
        if (!PermissionChecks.hasPermission(
                activity, Manifest.permission.WRITE_CONTACTS)) {
            requestPermission(activity, Manifest.permission.WRITE_CONTACTS);
            return false;
        }
        return true;
    }

    public static void requestPermission(AppCompatActivity activity, String permission) {
        // The rationale check comes first, so the stored request flags are consulted only when
        // Android does not ask for a rationale.
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (shouldShowRationale) {
            showRationale(activity, permission);
        } else {
            boolean permissionRequestedBefore;
            // A name containing "CONTACT" reads the contacts flag; every other permission reads
            // the storage flag.
            if (permission.contains("CONTACT")) {
                permissionRequestedBefore = getPermissionPrefs(activity)
                        .isContactPermissionRequested().get();
            } else {
                permissionRequestedBefore = getPermissionPrefs(activity)
                        .isStoragePermissionRequested().get();
            }
            if (!permissionRequestedBefore) {
                // Only these three permissions lead to a request; any other string with no earlier
                // request does nothing.
                switch (permission) {
                    case Manifest.permission.WRITE_CONTACTS:
                        requestContactsPermission(activity);
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        requestStoragePermission(activity);
                        break;
                }
            } else {
                showSettingsRationale(activity, permission);
            }
        }
    }

    /**
     * Read access is checked first. If it is missing, requestPermission is given only READ, but
     * requestStoragePermission asks for both read and write together under code 102.
     */
    public static boolean checkStoragePermissions(AppCompatActivity activity) {
        if (!PermissionChecks.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            return false;
        }
        if (!PermissionChecks.hasPermission
                (activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    public static boolean canWriteSettings(AppCompatActivity activity) {
        // Below API 23 there is no runtime check, so this always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(activity)) {

                requestWriteSettings(activity);
                return false;
            }
        }

        return true;
    }

    private static AppPreferences getPermissionPrefs(AppCompatActivity activity) {
        return AppInitializer.from(activity).getComponent().appPreferences();
    }

    static void requestContactsPermission(AppCompatActivity activity) {
        // Results arrive in the activity's onRequestPermissionsResult with request code 100. The
        // flag is set as soon as the request is sent, before the user answers.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CONTACTS}, 100);
        getPermissionPrefs(activity).isContactPermissionRequested().set(true);
    }

    private static void showRationale(AppCompatActivity activity, String permission) {
        PermissionRationaleDialog.show(activity, permission, false);
    }

    private static void showSettingsRationale(AppCompatActivity activity, String permission) {
        PermissionRationaleDialog.show(activity, permission, true);
    }

    static void requestStoragePermission(AppCompatActivity activity) {
        // Below Lollipop nothing is requested and the stored flag stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            getPermissionPrefs(activity).isStoragePermissionRequested().set(true);
        }
    }

    private static void requestWriteSettings(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MessageHelper.showMessageText(activity,
                    activity.getString(R.string.allow_modify_system_settings), null);
            // The hardcoded package URI opens the write-settings toggle for that specific package.
            Intent intent =
                    new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:net.obrarix.pro"));
            try {
                // The result comes back through the activity's onActivityResult with request code
                // 16.
                activity.startActivityForResult(intent, 16);
            } catch (ActivityNotFoundException e) {
                Timber.e(e, "Can't find the way to change system settings");
                // As a fallback, the action is retried without the package URI, so the generic
                // settings screen opens.
                try {
                    activity.startActivityForResult(
                            new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS), 16);
                } catch (Exception e1) {
                    Timber.e(e,
                            "Can't find the way to change system settings" +
                                    " | repeat");
                    // A toast is the last resort when neither settings intent can be started.
                    Toast.makeText(activity, "Can't find the way to change system settings",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}

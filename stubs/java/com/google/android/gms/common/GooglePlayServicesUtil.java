// Stand-in for Google Play services GooglePlayServicesUtil (play-services-base): services are always present here, so there is no error dialog to show.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static boolean showErrorDialogFragment(int errorCode, Activity activity, Fragment fragment, int requestCode,
                                                  DialogInterface.OnCancelListener cancelListener) {
        return false;
    }
}

/*
 * Maps a failure from list loading to a localized message from the activity's resources. I/O and
 * request-connection failures get the network-unavailable text; every other throwable gets the
 * internal-server text.
 */
package net.obrarix.ui.list;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import net.obrarix.common.retrofit.exceptions.RequestConnectionException;
import net.obrarix.pro.R;

public class ErrorMessages {
    public static String getErrorMessage(AppCompatActivity baseActivity, Throwable throwable) {
        final String errorMsg;
        // Checked before IOException because Gson's MalformedJsonException is an IOException
        // subclass; without this branch bad JSON would show the network message.
        if (throwable instanceof MalformedJsonException) {
            errorMsg = baseActivity.getResources().getString(R.string.error_internal_server);
        } else if (throwable instanceof IOException || throwable instanceof RequestConnectionException) {
            errorMsg = baseActivity.getResources().getString(R.string.errors_network_unavailable);
        } else {
            errorMsg = baseActivity.getResources().getString(R.string.error_internal_server);
        }
        return errorMsg;
    }
}

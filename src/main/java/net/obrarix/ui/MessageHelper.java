/*
 * Every toast method logs its text, then shows a long toast through post. The public toast methods
 * differ only in taking a resource id or a string. Dialog methods check isFinishing before
 * building, so no dialog is built for a closing screen.
 */
package net.obrarix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import net.obrarix.pro.R;
import net.obrarix.utils.Logger;

/**
 * Short messages for the user: toasts, and dialogs where the user must answer. Callers on a
 * background thread pass a Handler of the main thread, which then shows the message; with a null
 * handler it is shown at once.
 */
public class MessageHelper {

    /**
     * With a null handler the show runs on the calling thread, which must then be the main thread,
     * because toasts and dialogs need it.
     */
    private static void post(Handler handler, Runnable show) {
        if (handler != null) {
            handler.post(show);
        } else {
            show.run();
        }
    }

    private static void toast(Context context, CharSequence text, Handler handler) {
        // The text is logged at once on the caller's thread, before the toast is posted.
        Logger.info("MessageHelper", String.valueOf(text));
        post(handler, () -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }

    /**
     * The resource string is resolved at once, on the calling thread.
     */
    public static void show(Context context, int textRes, Handler handler) {
        toast(context, context.getString(textRes), handler);
    }

    public static void showToast(Context context, int textRes, Handler handler) {
        toast(context, context.getString(textRes), handler);
    }

    public static void showMessage(Context context, int textRes, Handler handler) {
        toast(context, context.getString(textRes), handler);
    }

    public static void showMessageText(Context context, String text, Handler handler) {
        toast(context, text, handler);
    }

    public static void showWarning(Context context, String text, Handler handler) {
        toast(context, text, handler);
    }

    /** An empty message falls back to the generic error text. */
    public static void showError(Context context, String text, Handler handler) {
        toast(context, TextUtils.isEmpty(text) ? context.getString(R.string.error_unexpected) : text, handler);
    }

    public static void showError(Context context, int textRes, Handler handler) {
        toast(context, context.getString(textRes), handler);
    }

    public static void showErrorRes(Context context, int textRes, Handler handler) {
        toast(context, context.getString(textRes), handler);
    }

    /** A dialog the user closes with OK. */
    public static void showAlert(Activity activity, String text, Handler handler) {
        post(handler, () -> {
            // Checked when the runnable runs, not when it is posted, so an activity that closed in
            // the meantime gets no dialog.
            if (activity.isFinishing()) return;
            // Null or empty text falls back to the generic error; OK has no listener and only
            // closes the dialog.
            new AlertDialog.Builder(activity)
                    .setMessage(TextUtils.isEmpty(text) ? activity.getString(R.string.error_unexpected) : text)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        });
    }

    /**
     * The ringtone screen could not load ringtone ringtoneId: Retry loads the screen again, Cancel
     * closes it. A null message means the network is unavailable. cancelable lets the user also
     * dismiss the dialog and stay on the screen.
     */
    public static void showRetry(Activity activity, String text, long ringtoneId, boolean cancelable) {
        Logger.info("MessageHelper", "retry ringtone " + ringtoneId + ": " + text);
        // Unlike showAlert this takes no Handler and runs at once, so callers must be on the main
        // thread.
        if (activity.isFinishing()) return;
        // Retry calls recreate, which rebuilds the activity from its current intent, so the
        // ringtone is loaded again.
        new AlertDialog.Builder(activity)
                .setMessage(text != null ? text : activity.getString(R.string.errors_network_unavailable))
                .setCancelable(cancelable)
                .setPositiveButton(R.string.retry, (dialog, which) -> activity.recreate())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> activity.finish())
                .show();
    }
}

/*
 * Runs as a JobIntentService that waits for a stored access token, then obtains the FCM instance
 * token and hands it to FirebaseTokenManager for upload. start and enqueueWork go through a static
 * isRunning flag that is set on enqueue and cleared in onDestroy, so a request that arrives while
 * one is queued or running is dropped. onHandleWork injects pushHelper through the app component.
 * sendToken then polls hasAccessToken up to 75 times before fetchFcmToken asks Firebase for the
 * token asynchronously.
 */
package net.obrarix.firebase;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;

import net.obrarix.app.AppInitializer;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.utils.Logger;

import timber.log.Timber;

public class PushTokenService extends JobIntentService {
    FirebaseTokenManager pushHelper;
    private int attempts = 0;
    public static boolean isRunning;

    public static void enqueueWork(Context context, Intent work) {
        if (isRunning) {
            Logger.info("PushTokenService", "already running -> return");
            return;
        }
        isRunning = true;
        Logger.info("PushTokenService", "start running");
        // 1117661706 is the job ID; JobIntentService expects the same ID for every enqueue of this
        // class.
        enqueueWork(context, PushTokenService.class, 1117661706, work);
    }

    private void inject() {
        AppInitializer.getApp(this).getComponent().inject(this);
    }

    public static void start(Context context) {
        PushTokenService.enqueueWork(context, new Intent(context, PushTokenService.class));
    }

    private void sendToken() throws Exception {
        Logger.info(PushTokenService.class.getSimpleName(), "Try to send push token attempt " + attempts);

        // pushHelper stays null if injection did not set it, and then nothing is sent.
        if (pushHelper == null) return;

        if (pushHelper.hasAccessToken()) {
            fetchFcmToken();
        } else if (attempts < 75) {
            // waits until an access token is stored, retrying every 400 ms
            attempts++;
            Thread.sleep(400);
            // Each retry adds one level of recursion. With 75 retries at 400 ms each, the wait
            // tops out near 30 seconds, after which sendToken returns without sending.
            sendToken();
        }
    }

    private void fetchFcmToken() {
        // The listener can run after onHandleWork has returned; uploadToken rechecks the access
        // token and connectivity itself.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                String token = task.getResult().getToken();
                Logger.info("PushTokenService", "FirebaseInstanceId yield token -> " + token);
                pushHelper.uploadToken(token);
            } else {
                Timber.e("FirebaseInstanceId.getInstanceId() error");
            }
        });
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            inject();
            sendToken();
        } catch (Exception e) {
            // Failures, including an interrupted sleep, are wrapped in SendTokenException and
            // logged rather than rethrown.
            Timber.e(new SendTokenException(e));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag here lets the next start enqueue work again.
        isRunning = false;
        Logger.info("PushTokenService", "stop running");
    }

    private class SendTokenException extends Exception {
        private SendTokenException(Exception e) {super(e);}
    }
}

/*
 * Turns a raw JSON push payload into a system notification and later routes the user's tap or
 * swipe on it. handlePush parses the payload, tells the PushListener, and builds two broadcast
 * PendingIntents that each carry the parsed PushData and the raw string. handleOpen and
 * handleCancel receive those same intents back and read the extras. On open, a link goes to the
 * DeepLinkRouter with the raw payload, and a push without a link starts the launcher activity.
 */
package net.obrarix.push.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonIOException;

import net.obrarix.pro.R;
import net.obrarix.ui.LauncherActivity_;
import net.obrarix.utils.StringUtils;

public class AudikoPushManager {
    private Application application;
    private PushParser parser;
    private PushListener pushListener;
    private DeepLinkRouter deepLinkRouter;

    public AudikoPushManager(Application application, PushParser parser, PushListener pushListener,
                             DeepLinkRouter deepLinkRouter) {
        this.application = application;
        this.parser = parser;
        this.pushListener = pushListener;
        this.deepLinkRouter = deepLinkRouter;
    }

    /**
     * Accepts data and show notification.
     *
     * @param data Raw string data in json format.
     */
    public void handlePush(String data) {
        // An empty payload never reaches the parser, so the listener is not told and nothing is
        // shown.
        if (StringUtils.isEmpty(data)) {
            a.a.a_2.a(new AudikoPushException("Non valid push data: " + data), "");
            return;
        }
        try {
            PushData pushData = parser.parse(data);
            String alertMessage = pushData.alert;

            // The listener hears about the push before any notification is built, so it is told
            // even when notifications are disabled and nothing appears.
            pushListener.onPushReceived(pushData);

            // Both intents carry the same two extras so the open and cancel handlers can recover
            // the parsed object and the raw JSON that the deep link router needs.
            Intent openIntent = new Intent(application, AudikoPushOpenReceiver.class);
            openIntent.putExtra("push_open_data", pushData);
            openIntent.putExtra("push_open_raw_data", data);

            Intent cancelIntent = new Intent(application, AudikoPushCancelReceiver.class);
            cancelIntent.putExtra("push_open_data", pushData);
            cancelIntent.putExtra("push_open_raw_data", data);

            // The request code comes from the alert text; for example, "Hi" gives 72*31+105 =
            // 2337. The open and cancel intents target different receivers, so they stay distinct
            // PendingIntents. FLAG_CANCEL_CURRENT replaces an earlier one with the same text so
            // its extras are fresh.
            PendingIntent onOpenPendingIntent = PendingIntent.getBroadcast(application,
                    alertMessage.hashCode(),
                    openIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            PendingIntent onCancelPendingIntent = PendingIntent.getBroadcast(application,
                    alertMessage.hashCode(),
                    cancelIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(application);
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // The notification is removed once tapped, and the light blinks blue for 2000 ms on
            // and 3000 ms off.
            notificationBuilder.setContentTitle(application.getString(R.string.app_name))
                    .setContentText(alertMessage)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(onOpenPendingIntent)
                    .setDeleteIntent(onCancelPendingIntent)
                    .setAutoCancel(true)
                    .setLights(Color.parseColor("blue"), 2000, 3000);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(application);

            if (notificationManager.areNotificationsEnabled()) {
                Notification notification = notificationBuilder.build();

                // With the fixed id 0, each new push replaces whichever one is still showing.
                notificationManager.notify(0, notification);
            }

            // The enabled check is repeated so analytics records one event per push: either a show
            // event with the manager's importance level or a blocked event.
            int importance = 0;
            if (notificationManager.areNotificationsEnabled()) {
                CustomEvent notificationShow = new CustomEvent("Notification show");
                importance = notificationManager.getImportance();
                notificationShow.putCustomAttribute("importance", importance);

                Answers.getInstance().logCustom(notificationShow);
            } else {
                CustomEvent reminderOpen = new CustomEvent("Notification blocked");
                Answers.getInstance().logCustom(reminderOpen);
            }

        } catch (JsonIOException e) {
            // Only JsonIOException is caught here; any other failure from parsing or building
            // reaches the caller.
            a.a.a_2.a(e, "");
        }
    }

    /**
     * Wraps a link the router declined so it can be passed on as an exception whose message reads
     * "Can't handle link: " followed by the link.
     */
    private static class DeepLinkError extends Exception {
        /**
         * Constructs a new {@code Exception} that includes the current stack trace.
         */
        public DeepLinkError(String uri) {
            super("Can't handle link: " + uri);
        }
    }

    /**
     * Handles push open from {@link Intent} extras created in {@link #handlePush(String)} method.
     * @param intent Intent with "push_open_data" and "push_open_raw_data" extras.
     */
    public void handleOpen(Intent intent) {
        PushData pushData = intent.getParcelableExtra("push_open_data");
        String pushRawData = intent.getStringExtra("push_open_raw_data");

        pushListener.onPushOpened(pushData);


        // A null or empty link counts as no link. canHandle sees both the parsed and raw forms,
        // but handle receives only the raw JSON.
        if (pushData.hasLink()) {
            if (deepLinkRouter.canHandle(pushData, pushRawData)) {
                deepLinkRouter.handle(application, pushRawData);
            } else {
                a.a.a_2.a(new DeepLinkError(pushData.link));
            }
        } else {
            // The activity is started from the application context, outside any activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed for the start to succeed.
            LauncherActivity_.intent(application)
                    .a(intent)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        }

    }

    /**
     * Handles push notification dismiss from {@link Intent} extras created in
     * {@link #handlePush(String)} method.
     *
     * @param intent Intent with "push_open_data" and "push_open_raw_data" extras.
     */
    public void handleCancel(Intent intent) {
        PushData pushData = intent.getParcelableExtra("push_open_data");

        pushListener.onPushCancelled(pushData);
    }
}

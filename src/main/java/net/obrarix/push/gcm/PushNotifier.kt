/*
 * Turns an incoming push data map into a posted system notification. dispatchPush runs
 * processPushMessage on an IO thread, where a JSON "message" field, if present, is unwrapped into
 * the data, the data goes to the router and a Firebase event is logged. A notification is built
 * only when the router reports an action and a title exists. Back on the main thread it is posted
 * if notifications are enabled, and the router's action is then closed. Errors thrown in the
 * pipeline go to PushErrorLogger.
 */
package net.obrarix.push.gcm

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.JsonIOException
import com.google.gson.JsonParser
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.obrarix.pro.R
import net.obrarix.reporting.EasyTracker
import net.obrarix.utils.BundleMapUtils
import net.obrarix.utils.AnalyticsParams
import timber.log.Timber

/**
 * The router is shared across pushes: processPushMessage feeds it data and asks hasAction, and
 * dispatchPush closes its action afterwards.
 */
class PushNotifier(private val context: Application, private val pushHandler: PushNotificationRouter) {

    private fun isEmptyString(s: String?): Boolean {
        return TextUtils.isEmpty(s)
    }

    /**
     * Returns null for an empty message or any parse failure, including a non-object root or a
     * non-primitive value. Otherwise "alert" is renamed to "title", so {"alert":"Hi","body":"x"}
     * gives {title=Hi, body=x}; if two keys end up equal, toMap keeps the later one.
     */
    private fun parseMessage(message: String?): Map<String, String>? {
        try {
            if (!isEmptyString(message)) {
                val msg = JsonParser().parse(message)
                return msg.asJsonObject.entrySet().map {
                    val key = it.key.stripQuotes()
                    Pair(if (key == "alert") "title" else key, it.value.asString.stripQuotes())
                }.toMap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private fun buildNotification(data: Map<String, String>, title: String?, bodyIsInvalid: Boolean, body: String?): Notification {

        val openIntent = Intent(context, AudikoPushOpenReceiver::class.java)
        openIntent.putExtra("push_open_data", BundleMapUtils.mapToBundle(data))
        // Request code 908 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent with that
        // code, so only the latest push's data stays deliverable.
        val openPendingIntent = PendingIntent.getBroadcast(context, notificationId, openIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val channelId = context.getString(R.string.default_notification_channel_id)

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(title)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(if (bodyIsInvalid) context.getString(R.string.app_name) else body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(openPendingIntent)
                .setAutoCancel(true)
                .setLights(Color.parseColor("blue"), 2000, 3000)

        // The channel is registered before posting; below API 26 the helper returns at once.
        NotificationChannelHelper.createChannel(context, channelId)
        return notificationBuilder.build()
    }

    private val notificationId: Int
        get() = 908

    private fun processPushMessage(data: Map<String, String>): Notification? {
        try {
            val parsedMsg = parseMessage(data["message"])
            // True only when "message" held parseable JSON; then its fields replace the raw data.
            val isLegacy = parsedMsg != null
            val actualData = parsedMsg ?: data
            pushHandler.handleData(actualData)

            EasyTracker.logFirebaseEvent("push_received", AnalyticsParams.legacyParams(isLegacy, false))

            val title = actualData["title"]
            val body = actualData["body"]

            val titleIsInvalid = isEmptyString(title)
            val bodyIsInvalid = isEmptyString(body)
            // Empty title or no router action means nothing is shown, though the router and
            // analytics have already seen the data.
            if (!pushHandler.hasAction() || titleIsInvalid) {
                Timber.w("Push parse exception, canHandle " + pushHandler.hasAction()
                        + " | titleIsInvalid " + titleIsInvalid
                        + " | bodyIsInvalid " + bodyIsInvalid)
                return null
            }

            return buildNotification(actualData, title, bodyIsInvalid, body)
        } catch (e: JsonIOException) {
            Timber.d(e, "")
            return null
        }

    }

    fun dispatchPush(data: Map<String, String>) {
        // RxJava 2 Singles cannot emit null, so a missing notification is carried as an empty
        // list.
        Single.fromCallable { listOfNotNull(processPushMessage(data)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val notification = it.firstOrNull()
                    val notificationManager = NotificationManagerCompat.from(context)
                    if (notification != null && notificationManager.areNotificationsEnabled()) {
                        // A fixed id makes each new push replace the one still shown.
                        notificationManager.notify(900000008, notification)
                    }
                    // Runs after every successful pass, shown or not; on error only
                    // PushErrorLogger runs.
                    PushNotificationRouter.closeAction(pushHandler)
                }, PushErrorLogger.instance)
    }

    internal class PushErrorLogger : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            Timber.e(throwable)
        }

        companion object {
            val instance = PushErrorLogger()
        }
    }

    // Push payload values may arrive wrapped in quotes; drop every quote character.
    private fun String.stripQuotes() = replace("\"".toRegex(), "")
}

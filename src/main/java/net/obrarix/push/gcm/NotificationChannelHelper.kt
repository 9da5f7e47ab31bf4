package net.obrarix.push.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object NotificationChannelHelper {
    /**
     * This is called for every notification. Registering an existing channel id again leaves its
     * importance and sound as they were first set.
     */
    fun createChannel(context: Context, channelId: String?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        val name = "Audiko collections"
        // High importance matches the PRIORITY_HIGH the builder sets for devices below API 26.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(channelId, name, importance).apply {
            enableLights(true)
            lightColor = Color.parseColor("blue")
            enableVibration(true)
            lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
        }

        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        // On API 26+ the channel's sound and lights are used instead of the builder's settings, so
        // they are set here as well.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes)

        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.createNotificationChannel(channel)
    }
}

/*
 * Posts push notifications: showNotification builds a notification with a title, a body, an
 * optional large icon and an optional deep-link intent, and on Android O and later it registers
 * the channel before posting. The channel id and name come from string resources at construction.
 * One counter, seeded with a random int, supplies both the PendingIntent request codes and the
 * plain notification ids. When setChannelUrl or setRefType has stored a value, the notification
 * becomes a group summary under GROUP_NAME and is posted with that value's hash as its id.
 */
package com.caltanex.sixthmarketclient.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.caltanex.sixthmarketclient.R
import kotlin.random.Random

class NotificationHelper(private val mContext: Context) {

    /**
     * Moves forward on each PendingIntent and on each post made without a channel URL, so codes
     * and ids differ from call to call; Int overflow wraps around.
     */
    private var notificationId = Random.nextInt()
    /**
     * Placeholder values; the init block overwrites both of them.
     */
    private var channelId = "push_notifications"
    private var channelName = "General"
    private var channelUrl: String? = null

    init {
        channelId = mContext.getString(R.string.default_notification_channel_id)
        channelName = mContext.getString(R.string.app_name)
    }


    /**
     * Cancels every notification this app has posted, including ones not posted through this
     * helper.
     */
    fun cancelAll2() {
        (mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    fun showNotification(title: String, body: String, icon: Bitmap?, deepLink: Intent?) {
        // The flags are added to the caller's own Intent. NEW_TASK is needed to start an activity
        // from outside one, and CLEAR_TOP drops the activities that sit above the target.
        val contentIntent: PendingIntent? = deepLink?.let {
            with(deepLink) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // FLAG_IMMUTABLE is only available from API 23, so older versions get UPDATE_CURRENT
            // alone.
            val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            PendingIntent.getActivity(
                    mContext, notificationId++, deepLink,
                    pendingFlags
            )
        }
        val manager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(mContext, channelId)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setLargeIcon(icon)
                .setSound(soundUri)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        channelUrl?.let {
            notificationBuilder.setGroupSummary(true)
            notificationBuilder.setGroup(GROUP_NAME)
        }

        contentIntent?.let {
            notificationBuilder.setContentIntent(contentIntent)
        }

        // Re-creating a channel with an existing id does not reset the settings the user has
        // changed, so these values apply mainly on first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            val notificationChannel = NotificationChannel(
                    channelId, channelName, NotificationManager.IMPORTANCE_HIGH
            )
            with(notificationChannel) {
                this.enableVibration(true)
                this.enableLights(true)
                this.setSound(
                        soundUri, audioAttributes
                )
                setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            manager.createNotificationChannel(notificationChannel)
        }

        // Posts under the same hash id for a repeated channel URL, so a new post replaces the
        // earlier one; otherwise it takes the next counter value.
        channelUrl?.let {
            manager.notify(it.hashCode(), notificationBuilder.build())
        } ?: manager.notify(notificationId++, notificationBuilder.build())
    }

    /**
     * The value stays in place for all later showNotification calls until it is set again; passing
     * null turns grouping off.
     */
    fun setChannelUrl(channelUrl: String?) {
        this.channelUrl = channelUrl
    }

    /** The push service passes the notification's ref type (a Sendbird message's channel) here. */
    fun setRefType(refType: String?) = setChannelUrl(refType)

    companion object {
        const val GROUP_NAME = "sendbird"
    }
}

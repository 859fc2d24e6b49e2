/*
 * Keeps an ongoing, silent playback notification in step with a MediaSessionHelper session.
 * startForeground has to run first: it stores NotificationData, which both reset overrides need
 * before they post, and it promotes the Service with a media-playback notification. Later
 * refreshes are built on the main thread in GlobalScope coroutines and posted under id 43.
 * onDestroy clears shouldShowNotification, so refreshes that finish afterwards skip or cancel
 * instead of posting again.
 */
package com.belravel.common.android.radio

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import com.belravel.common.android.R
import com.belravel.common.android.media.MediaSessionHelper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RadioMediaSessionHelper(c: Context) : MediaSessionHelper(c) {
    /**
     * Id, channel and icon used for posting; startForeground fills in 43, "46" and app_push.
     */
    data class NotificationData(val NOTIFICATION_ID: Int, val CHANNEL_ID: String, val smallIcon : Int)
    /**
     * Stays null until startForeground runs; while it is null, both reset overrides post nothing.
     */
    private var notificationData : NotificationData? = null
    /**
     * Only onDestroy clears this, and nothing sets it back.
     */
    private var shouldShowNotification = true

    override fun onDestroy() {
        super.onDestroy()
        shouldShowNotification = false // keep later updates from showing the notification again
        notificationData?.let {
            NotificationManagerCompat.from(c).cancel(it.NOTIFICATION_ID)
        }
    }

    /**
     * Callers await this Deferred and then check shouldShowNotification again, because GlobalScope
     * ties the work to no lifecycle.
     */
    private fun makeNotification(c: Context, smallIcon: Int, title:String?): Deferred<NotificationCompat.Builder> = GlobalScope.async(Dispatchers.Main) {
        makeBasicNotification(c, smallIcon, title)
    }

    override fun resetMetaData() {
        super.resetMetaData()
        GlobalScope.launch(Dispatchers.Main) {
            if (notificationData != null) {
                // After onDestroy, this path cancels the notification again rather than posting
                // it.
                if (!shouldShowNotification) NotificationManagerCompat.from(c).cancel(notificationData!!.NOTIFICATION_ID)
                else
                    if (ActivityCompat.checkSelfPermission(
                            c,
                            POST_NOTIFICATIONS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // It reuses the stored id, so the visible notification is replaced in
                        // place with the current title.
                        NotificationManagerCompat.from(c)
                            .notify(notificationData!!.NOTIFICATION_ID, makeNotification(c, notificationData!!.smallIcon, title).await().build())
                    }
            }
        }
    }

    override fun resetPlaybackState() {
        super.resetPlaybackState()
        GlobalScope.launch(Dispatchers.Main) {
            // The notification is built before the checks, so an unstarted or destroyed helper
            // builds it and then drops it.
            val notification = makeNotification(c, R.drawable.app_push, title).await().build()
            if (!shouldShowNotification || notificationData == null) return@launch
            (c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(43, notification)
        }
    }

    /**
     * The notification is ongoing and silent, so refreshes don't alert, and it is public on the
     * lock screen. It shows "Playing Audio" when the title is null.
     */
    private fun makeBasicNotification(c: Context, smallIcon: Int, title: String?) =
        NotificationCompat.Builder(c, "46")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(smallIcon)
            .setOngoing(true)
            .setContentTitle(title ?: "Playing Audio")
            .setSilent(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    c, 1,
                    Intent().also {
                        // The activity is named by a string, so renaming it breaks the tap target
                        // without any compile error.
                        it.setClassName(c, "com.belravel.nba.mobile.home.NBAHomeActivity")
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            )

    /**
     * Builds the first notification synchronously because ServiceCompat.startForeground needs one
     * right away. The coroutine then posts again under id 43, replacing it.
     */
    fun startForeground(c: Service) {
        notificationData = NotificationData(43, "46", R.drawable.app_push)
        val firstNotification = makeBasicNotification(c, R.drawable.app_push, title).build()
        ServiceCompat.startForeground(
            c,
            43,
            firstNotification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        )

        GlobalScope.launch(Dispatchers.Main) {
            if (!shouldShowNotification) return@launch
            val newNotification = makeNotification(c, R.drawable.app_push, title).await().build()
            // Checked again after the await, because onDestroy can run while the Deferred is still
            // pending.
            if (shouldShowNotification && ActivityCompat.checkSelfPermission(
                    c,
                    POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                NotificationManagerCompat.from(c).notify(43, newNotification)
            }
        }
    }

    companion object {
        /**
         * Explicit broadcast to MediaSessionBroadcastReciever; the "action" extra carries the
         * Action's name.
         */
        fun getBroadcastIntent(c: Context, action: MediaSessionHelper.Companion.Action) =
            Intent(
                c,
                MediaSessionBroadcastReciever::class.java
            ).setAction("com.belravel.common.android.media.MediaSessionHelper")
                .putExtra("action", action.name)

        /**
         * Using the ordinal as the request code gives each Action its own PendingIntent. With one
         * shared code, FLAG_UPDATE_CURRENT would overwrite the extra, and every button would send
         * the last action.
         */
        fun getPendingIntent(c: Context, action: MediaSessionHelper.Companion.Action) =
            PendingIntent.getBroadcast(
                c,
                action.ordinal,
                getBroadcastIntent(c, action),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
    }
}

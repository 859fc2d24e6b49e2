/*
 * Creates the SDK's three notification channels and posts, replaces and cancels its notifications
 * on them. The constructor reads each channel's id, name and description from string resources
 * into a map, then registers each channel with the system. Every later build looks up its channel
 * id in that map. showNotification builds a generic notification, with an optional builder hook,
 * while getLiveEventNotification assembles an ongoing custom-layout notification from an order for
 * the caller to post through the Notification overload. Posting and cancelling by id use the fixed
 * tag.
 */
package com.belrelia.sdk.notifications

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.DEFAULT_LIGHTS
import androidx.core.app.NotificationCompat.DEFAULT_SOUND
import androidx.core.app.NotificationCompat.DEFAULT_VIBRATE
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.belrelia.sdk.base.internal.R
import com.belrelia.sdk.managers.ConsecutiveTicketsManager
import com.belrelia.sdk.notifications.AxsNotificationChannel.DayOfEvent
import com.belrelia.sdk.notifications.AxsNotificationChannel.LiveEvents
import com.belrelia.sdk.notifications.AxsNotificationChannel.Promotions
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTime

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlin.time.Duration

import org.koin.core.annotation.Single

@Single
internal class NotificationHelper(
    private val context: Context,
    private val consecutiveTicketsManager: ConsecutiveTicketsManager,
) {
    /**
     * Resource strings for one channel; the id is what builders target and what
     * areNotificationsEnabled matches against the system's channels.
     */
    private data class ChannelData(
        val id: String,
        val name: String,
        val description: String,
    )

    /**
     * Assigned once in init and never changed afterwards.
     */
    private val channelsData: Map<AxsNotificationChannel, ChannelData>

    /**
     * Resolved again on every access rather than cached.
     */
    private val manager: NotificationManagerCompat
        get() = NotificationManagerCompat.from(context)

    /**
     * The map must be assigned before createChannels runs, because that method iterates it to
     * register the channels.
     */
    init {
        val dayOfEventId = context.getString(R.string.axs_channel_day_of_event_id)
        val dayOfEventName = context.getString(R.string.axs_channel_day_of_event_name)
        val dayOfEventDesc = context.getString(R.string.axs_channel_day_of_event_description)
        val promotionsId = context.getString(R.string.axs_channel_promotions_id)
        val promotionsName = context.getString(R.string.axs_channel_promotions_name)
        val promotionsDesc = context.getString(R.string.axs_channel_promotions_description)
        val liveEventsId = context.getString(R.string.axs_channel_live_event)
        val liveEventsName = context.getString(R.string.axs_channel_live_event_name)
        val liveEventsDesc = context.getString(R.string.axs_channel_live_event_description)

        channelsData = mapOf(
            DayOfEvent to ChannelData(dayOfEventId, dayOfEventName, dayOfEventDesc),
            Promotions to ChannelData(promotionsId, promotionsName, promotionsDesc),
            LiveEvents to ChannelData(liveEventsId, liveEventsName, liveEventsDesc),
        )

        createChannels()
    }

    fun showNotification(
        title: String?,
        subTitle: String? = null,
        channel: AxsNotificationChannel,
        text: String?,
        notificationId: Int,
        intent: PendingIntent,
        configurator: (NotificationCompat.Builder.() -> Unit)? = null,
    ) {
        // The non-null assertion throws if the requested channel has no entry in channelsData.
        val notification = channelsData[channel]!!.let { channelData ->
            NotificationCompat.Builder(
                context,
                channelData.id,
            ).apply {
                setContentTitle(title)
                setContentText(text)
                setSmallIcon(R.drawable.ic_notification)
                setAutoCancel(true)
                color = ContextCompat.getColor(context, R.color.axsNotificationColor)
                // On Android 8.0 and later, sound, vibration and lights come from the channel's
                // settings, so these defaults matter only on older versions.
                setDefaults(DEFAULT_LIGHTS or DEFAULT_VIBRATE or DEFAULT_SOUND)
                setContentIntent(intent)

                if (subTitle != null) {
                    setSubText(subTitle)
                }

                // Runs last, so the hook can override anything set above, for example turning
                // auto-cancel back off.
                configurator?.invoke(this)
            }.build()
        }
        // Posting again with the same tag and id replaces the shown notification instead of adding
        // a second one.
        manager.notify(TAG, notificationId, notification)
    }

    /**
     * Posts a notification built elsewhere, such as the one from getLiveEventNotification, under
     * the same tag so dismissNotification can remove it.
     */
    fun showNotification(
        notification: Notification,
        notificationId: Int,
    ) {
        manager.notify(TAG, notificationId, notification)
    }

    fun dismissNotification(
        notificationId: Int,
    ) {
        // Removes only a notification posted with this tag and id; one posted with the same id but
        // another tag stays.
        NotificationManagerCompat.from(context).cancel(TAG, notificationId)
    }

    /**
     * Returns true only if the app's notifications are on and at least one of the SDK's channels
     * exists and is not blocked. For example, day-of-event blocked but promotions at default
     * importance gives true.
     */
    fun areNotificationsEnabled(): Boolean {
        if (!manager.areNotificationsEnabled()) {
            return false
        }
        val channelIds = channelsData.values.map { it.id }
        val enabledChannels = manager.notificationChannels.filter { channel ->
            channelIds.contains(channel.id)
        }
        // Empty when none of the SDK's channel ids appear in the system's channel list.
        if (enabledChannels.isEmpty()) {
            return false
        }
        return enabledChannels.any { it.importance != NotificationManager.IMPORTANCE_NONE }
    }

    fun cancelAll() {
        // Clears every notification the app has posted, including ones without this tag.
        NotificationManagerCompat.from(context).cancelAll()
    }

    /**
     * The small view shows the event title and venue. The large view adds door and start times
     * plus seat details. The result is ongoing and expires after the given duration.
     */
    @SuppressLint("RemoteViewLayout")
    fun getLiveEventNotification(
        event: AXSOrder,
        notificationIntent: Intent,
        duration: Duration,
    ): Notification {
        val contentView = RemoteViews(context.packageName, R.layout.notification_small).apply {
            setTextViewText(R.id.title, event.event.title)
            setTextViewText(R.id.description, event.event.venue.title)
        }
        val bigContentView = RemoteViews(context.packageName, R.layout.notification_large).apply {
            setTextViewText(R.id.title, event.event.title)
            setTextViewText(R.id.description, event.event.venue.title)
            // Date-only events get no start time, so their layout depends only on whether a doors
            // time exists.
            val startTime = formatLiveActivityTime(event.event.startDate).takeUnless { event.event.isDateOnly }
            val doorsOpenTime = formatLiveActivityTime(event.event.doorsOpenedTime)

            // Four cases. No times hides both slots. Only a start time hides the doors slot. Only
            // a doors time hides the doors slot and reuses the start slot with the doors label.
            // With both, each time fills its own slot.
            if (doorsOpenTime == null && startTime == null) {
                setViewVisibility(R.id.doors_open_at, View.INVISIBLE)
                setViewVisibility(R.id.label_doors_open_at, View.INVISIBLE)
                setViewVisibility(R.id.event_start, View.INVISIBLE)
                setViewVisibility(R.id.label_event_start, View.INVISIBLE)
            } else if (doorsOpenTime == null) {
                setViewVisibility(R.id.doors_open_at, View.INVISIBLE)
                setViewVisibility(R.id.label_doors_open_at, View.INVISIBLE)
                setTextViewText(R.id.event_start, startTime)
            } else if (startTime == null) {
                setViewVisibility(R.id.doors_open_at, View.INVISIBLE)
                setViewVisibility(R.id.label_doors_open_at, View.INVISIBLE)
                setTextViewText(R.id.label_event_start, context.getString(R.string.axs_notification_doors))
                // For example, a date-only event whose doors open at 6:30 PM shows the doors label
                // and 6:30 PM in the start slot.
                setTextViewText(R.id.event_start, doorsOpenTime)
            } else {
                setTextViewText(R.id.doors_open_at, doorsOpenTime)
                setTextViewText(R.id.event_start, startTime)
            }

            // When the tickets form a range, section and row come from the first ticket and the
            // seat field shows the range. Otherwise the row and seat views are removed and only
            // the section is shown.
            if (consecutiveTicketsManager.canBeFormattedAsRange(event.tickets)) {
                setTextViewText(R.id.sec_text, event.tickets.firstOrNull()?.sectionPrintDescription)
                setTextViewText(R.id.row_text, event.tickets.firstOrNull()?.rowPrintDescription)
                // Skips the seat range when the order has no tickets.
                event.tickets.firstOrNull()?.let {
                    setTextViewText(
                        R.id.seat_text,
                        consecutiveTicketsManager.getConsecutiveTicketsRange(event.tickets),
                    )
                }
            } else {
                setViewVisibility(R.id.sec_text, View.GONE)
                setViewVisibility(R.id.row_text, View.GONE)
                setViewVisibility(R.id.row, View.GONE)
                setViewVisibility(R.id.seat, View.GONE)
                setViewVisibility(R.id.seat_text, View.GONE)
                setTextViewText(R.id.sec, event.tickets.firstOrNull()?.sectionPrintDescription)
            }
        }

        // Request code 1 is fixed, so with FLAG_UPDATE_CURRENT each call updates the extras of the
        // earlier PendingIntent for a matching intent rather than creating another.
        val pendingIntent = PendingIntent.getActivity(
            context,
            1,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        // setOnlyAlertOnce lets reposts with the same id update the content silently after the
        // first alert.
        return NotificationCompat.Builder(context, channelsData[LiveEvents]!!.id)
            .setOnlyAlertOnce(true)
            .setSmallIcon(R.drawable.ic_notification)
            .setShowWhen(false)
            .setOngoing(true)
            .setTimeoutAfter(duration.inWholeMilliseconds)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(contentView)
            .setCustomBigContentView(bigContentView)
            .setContentIntent(pendingIntent)
            .build()
    }

    /**
     * Falls back from timeZone to timeZoneCode to UTC. TimeZone.getTimeZone yields GMT for an id
     * it does not recognise. With TIME_PATTERN, a 19:30 time prints as "7:30 PM" in English
     * locales.
     */
    private fun formatLiveActivityTime(time: AXSTime): String? {
        val timezone = time.timeZone ?: time.timeZoneCode ?: "UTC"

        val tz = TimeZone.getTimeZone(timezone)
        val formatter = SimpleDateFormat(
            TIME_PATTERN,
            Locale.getDefault(),
        ).apply { this.timeZone = tz }

        return time.format(formatter)
    }

    /**
     * Each channel is registered at default importance.
     */
    private fun createChannels() {
        val notificationManager = manager

        channelsData.values.forEach { channelData ->
            val channel = NotificationChannel(
                channelData.id,
                channelData.name,
                NotificationManager.IMPORTANCE_DEFAULT,
            )
            channel.description = channelData.description
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        /**
         * Shared by every notify and cancel-by-id call here.
         */
        private const val TAG = "axs"
        private const val TIME_PATTERN = "h:mm a"
    }
}

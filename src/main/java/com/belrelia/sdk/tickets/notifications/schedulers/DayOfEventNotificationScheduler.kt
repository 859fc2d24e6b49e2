/*
 * schedule reads the next notice time from DayOfEventManager and enqueues a one-time worker
 * delayed until that time. The worker reads the next event again instead of receiving data, then
 * posts it, marks it shown and calls schedule again, so the notices chain one event at a time.
 * WorkManager and the manager are fetched from the SDK's Koin container each time they are used. A
 * single unique work name means at most one notice waits at any time.
 */
package com.belrelia.sdk.tickets.notifications.schedulers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.notifications.AxsNotificationChannel
import com.belrelia.sdk.notifications.NotificationHelper
import com.belrelia.sdk.tickets.managers.DayOfEventManager
import java.util.concurrent.TimeUnit
import org.koin.core.annotation.Single

/**
 * Posts the day-of-event notice with the PendingIntent the host gave the SDK config
 * (dayOfEventPushNotificationIntent): the next upcoming event's notice is scheduled with
 * WorkManager for its notification time, and the worker posts it, marks it shown and schedules the
 * next one. Without the host's intent nothing is scheduled. Signing out cancels the pending notice.
 */
@Single(binds = [SignOutTracker::class])
class DayOfEventNotificationScheduler : SignOutTracker {

    suspend fun init() = schedule()

    internal suspend fun schedule() {
        if (AXSSdk.config.dayOfEventPushNotificationIntent == null) return
        // Only the time is used here. The worker asks again when it runs, so the order it posts is
        // the one current at that moment.
        val (_, time) = AXSSdk.getKoin().get<DayOfEventManager>().getDayOfEventForNotification() ?: return
        // A time without millis schedules nothing. A past time gives a negative delay, which is
        // clamped to zero so the worker runs at once. For example, a notice at 09:00 with the time
        // now 08:30 gives 1,800,000 ms.
        val delay = (time.millis ?: return) - System.currentTimeMillis()
        val request = OneTimeWorkRequest.Builder(DayOfEventNotificationWorker::class.java)
            .setInitialDelay(delay.coerceAtLeast(0L), TimeUnit.MILLISECONDS)
            .build()
        // REPLACE drops any notice still waiting, so each call reschedules for the latest next
        // event.
        workManager().enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    override fun onSignedOut() {
        workManager().cancelUniqueWork(WORK_NAME)
    }

    private fun workManager(): WorkManager = AXSSdk.getKoin().get()

    class DayOfEventNotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        override suspend fun doWork(): Result {
            val koin = AXSSdk.getKoin()
            // The intent or the event may be gone by the time the worker runs, so both are checked
            // again; a missing one ends the work as a success, with no retry.
            val intent = AXSSdk.config.dayOfEventPushNotificationIntent ?: return Result.success()
            val manager = koin.get<DayOfEventManager>()
            val (order, _) = manager.getDayOfEventForNotification() ?: return Result.success()
            koin.get<NotificationHelper>().showNotification(
                title = order.event.title,
                subTitle = order.event.venue.title,
                channel = AxsNotificationChannel.DayOfEvent,
                text = order.event.startDate.toString(),
                notificationId = manager.getDayOfEventNotificationIdForOrder(order),
                intent = intent,
            )
            // The order is marked shown before schedule runs again and reads the manager's next
            // event.
            manager.saveDayOfEventNotificationAsShown(order)
            koin.get<DayOfEventNotificationScheduler>().schedule()
            return Result.success()
        }
    }

    private companion object {
        const val WORK_NAME = "axs_day_of_event_notification"
    }
}

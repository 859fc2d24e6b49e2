/*
 * Schedules a periodic WorkManager job that reloads the order history from the server past the
 * cache, and runs only with a network connection. scheduleOrderHistoryUpdate builds the request
 * and registers it under one unique name. The nested worker gets OrdersManager from the SDK's Koin
 * container and turns the reload's outcome into a WorkManager result.
 */
package com.belrelia.sdk.tickets.managers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.belrelia.sdk.AXSSdk
import java.util.concurrent.TimeUnit
import org.koin.core.annotation.Single

/**
 * Keeps the cached order history fresh while the app is not open: a periodic background reload,
 * scheduled once, that runs when the device is online.
 */
@Single
class OrderHistoryBackgroundUpdatesManager(
    private val workManager: WorkManager,
) {
    fun scheduleOrderHistoryUpdate() {
        val request = PeriodicWorkRequest.Builder(OrderHistoryUpdateWorker::class.java, UPDATE_PERIOD_HOURS, TimeUnit.HOURS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // KEEP leaves a job that is already scheduled, and its timing, in place, so calling this
        // on every start neither duplicates the job nor resets its period.
        workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    class OrderHistoryUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        /**
         * A failed reload returns retry, so WorkManager runs it again instead of waiting for the
         * next six-hour period.
         */
        override suspend fun doWork(): Result =
            AXSSdk.getKoin().get<OrdersManager>().reload(ignoreCache = true).execute()
                .fold(onSuccess = { Result.success() }, onFailure = { Result.retry() })
    }

    private companion object {
        const val WORK_NAME = "axs_order_history_update"
        const val UPDATE_PERIOD_HOURS = 6L
    }
}

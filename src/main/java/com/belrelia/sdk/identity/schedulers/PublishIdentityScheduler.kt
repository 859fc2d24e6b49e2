/*
 * schedule checks the last send time in CacheManager before enqueuing the unique one-time worker
 * from BaseScheduler. The worker posts the identity through IdentityManager.
 */
package com.belrelia.sdk.identity.schedulers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.identity.cache.CacheManager
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.time.TimeProvider
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

/** Sends the identity to the identity service at start, at most once a day. */
class PublishIdentityScheduler(
    workManager: WorkManager,
    private val timeProvider: TimeProvider,
    private val cacheManager: CacheManager,
) : BaseScheduler<PublishIdentityScheduler.PublishIdentityWorker>(workManager) {

    private val publishPeriod: Duration = 1.days

    override val clazz: Class<PublishIdentityWorker> = PublishIdentityWorker::class.java

    override fun schedule() {
        val last = cacheManager.lastIdentityUpdateTime
        // Skips while under a day has passed. With last = 1,000, now = 86,400,999 gives a
        // difference of 86,399,999, so it skips. At now = 86,401,000 it schedules. A value of 0
        // always schedules.
        if (last > 0L && timeProvider.currentTimeInMillis - last < publishPeriod.inWholeMilliseconds) return
        super.schedule()
    }

    class PublishIdentityWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        /**
         * WorkManager creates the worker itself, so it takes IdentityManager from the SDK's Koin.
         * A failed post returns retry, and WorkManager runs it again later.
         */
        override suspend fun doWork(): Result =
            AXSSdk.getKoin().get<IdentityManager>().postCurrentIdentity().execute()
                .fold(onSuccess = { Result.success() }, onFailure = { Result.retry() })
    }
}

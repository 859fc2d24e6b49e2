/*
 * Schedules a background worker that links the current profile's identity through AuthManager, at
 * most once per thirty days. schedule reads the cached last-link timestamp and defers to
 * BaseScheduler only when none is stored or the period has passed. After a link succeeds, the
 * worker writes that timestamp back, which throttles later schedule calls. Both sides share the
 * cache and time provider through injection.
 */
package com.belrelia.sdk.auth.sync

import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.identity.schedulers.BaseScheduler
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.time.TimeProvider
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.annotation.Factory
import org.koin.core.component.inject

@Factory
class LinkIdentityScheduler(
    workManager: WorkManager,
    private val cacheManager: CacheManager,
    private val timeProvider: TimeProvider,
) : BaseScheduler<LinkIdentityScheduler.LinkIdentityWorker>(workManager) {

  private val identityLinkPeriod: Duration = 30.toDuration(DurationUnit.DAYS)

  override val clazz: Class<LinkIdentityWorker> = LinkIdentityWorker::class.java

  override fun schedule() {
    // Zero or negative means no link was recorded, so it maps to null and scheduling goes ahead.
    // The stored value is in milliseconds, hence the division by 1000 before comparing with
    // currentTime.
    val lastIdentityLinkedTimestamp = cacheManager.lastIdentityLinkedTimestamp.takeIf { it > 0L }

    // last identity link is not ready to retry
    if (
        lastIdentityLinkedTimestamp != null &&
            AXSTime(timeProvider.currentTime).minus(AXSTime(lastIdentityLinkedTimestamp / 1000)) <=
                identityLinkPeriod
    )
        // Exactly thirty days still counts as too soon because the check is <=; a link ten days
        // ago also skips.
        return

    super.schedule()
  }

  class LinkIdentityWorker(
      context: Context,
      workerParams: WorkerParameters,
  ) : IdentityWorker(context, workerParams) {

    private val profileManager: ProfileManager by inject()
    private val authManager: AuthManager by inject()
    private val cacheManager: CacheManager by inject()
    private val timeProvider: TimeProvider by inject()

    override suspend fun performIdentityCall(): Result {
      // A missing profile or call gives failure rather than retry, so the work stops.
      val profile = profileManager.profile ?: return Result.failure()
      val call = authManager.linkIdentity(profile.id) ?: return Result.failure()

      // A null response fails; a response with null data retries; any data counts as linked.
      return call.execute()?.let { response ->
        when (response.data) {
          null -> Result.retry()
          else -> {
            // Stored in milliseconds, which schedule divides by 1000.
            cacheManager.lastIdentityLinkedTimestamp = timeProvider.currentTimeInMillis
            Result.success()
          }
        }
      } ?: Result.failure()
    }
  }
}

/*
 * A WorkManager job that posts a covid agreement acceptance in the background using an event id,
 * region id and timestamp from its input data. Missing input ends the job with failure, while a
 * failed post asks WorkManager to retry.
 */
package com.belrelia.sdk.covid.managers

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.belrelia.sdk.AXSSdk

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CovidAgreementSavingWorker(
  context: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {

  /**
   * Resolved lazily from the Koin container returned by getKoin.
   */
  private val manager by inject<CovidManager>()

  override suspend fun doWork(): Result {
    val eventId = inputData.getString(KEY_EVENT_ID) ?: return Result.failure()
    val regionId = inputData.getString(KEY_REGION_ID) ?: return Result.failure()
    // A missing timestamp reads as 0, and any value of 0 or below is treated as absent.
    val timestamp = inputData.getLong(KEY_TIMESTAMP, 0).takeIf { it > 0 } ?: return Result.failure()
    val result = manager.postCovidAgreement(eventId, regionId, timestamp).execute()
    // Retry lets WorkManager reschedule the same input later; success ends the job.
    return if (result.isSuccess) Result.success() else Result.retry()
  }

  /**
   * Makes inject resolve from the SDK's own Koin instance rather than the global one.
   */
  override fun getKoin(): Koin = AXSSdk.getKoin()

  companion object {
    const val KEY_EVENT_ID = "event_id"
    const val KEY_REGION_ID = "region_id"
    const val KEY_TIMESTAMP = "timestamp"
  }
}

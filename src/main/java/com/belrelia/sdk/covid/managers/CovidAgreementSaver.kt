package com.belrelia.sdk.covid.managers

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.belrelia.sdk.shared.models.AXSRegionData
import org.koin.core.annotation.Factory

/**
 * Sends an accepted health agreement to the account in the background, when the device is online,
 * so the acceptance is kept even if the app closes first.
 */
@Factory
class CovidAgreementSaver(
    private val workManager: WorkManager,
) {
    operator fun invoke(key: String, region: AXSRegionData, timestamp: Long) {
        val request = OneTimeWorkRequest.Builder(CovidAgreementSavingWorker::class.java)
            .setInputData(
                workDataOf(
                    CovidAgreementSavingWorker.KEY_EVENT_ID to key,
                    CovidAgreementSavingWorker.KEY_REGION_ID to region.regionId,
                    CovidAgreementSavingWorker.KEY_TIMESTAMP to timestamp,
                )
            )
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workManager.enqueue(request)
    }
}

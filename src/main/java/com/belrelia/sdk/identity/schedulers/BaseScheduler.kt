package com.belrelia.sdk.identity.schedulers

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/** Runs a worker of [clazz] once, when the device is online; a pending run is kept, not doubled. */
abstract class BaseScheduler<W : ListenableWorker>(private val workManager: WorkManager) {
    protected abstract val clazz: Class<W>

    open fun schedule() {
        val request = OneTimeWorkRequest.Builder(clazz)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workManager.enqueueUniqueWork(clazz.name, ExistingWorkPolicy.KEEP, request)
    }
}

package com.belrelia.sdk.auth.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.belrelia.sdk.AXSSdk
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * A background worker making one identity call; its dependencies come from the SDK's Koin, since
 * WorkManager builds it with only context and params.
 */
abstract class IdentityWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams), KoinComponent {

    abstract suspend fun performIdentityCall(): Result

    override suspend fun doWork(): Result = performIdentityCall()

    override fun getKoin(): Koin = AXSSdk.getKoin()
}

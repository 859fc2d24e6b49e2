package com.belrelia.sdk.identity

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Module

@Module
@ComponentScan
class Identity {
    /**
     * The host's WorkManager; when the host has not set one up (no startup provider), it is set up
     * here with the default configuration.
     */
    @Factory
    fun workManager(context: Context): WorkManager =
        if (WorkManager.isInitialized()) WorkManager.getInstance(context)
        else synchronized(Identity::class.java) {
            if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
            WorkManager.getInstance(context)
        }
}

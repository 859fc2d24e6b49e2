/*
 * Koin module of the health agreements plugin. It builds the single covid manager, passing the
 * client id or an empty string when there is none. It also supplies a WorkManager for the
 * agreement saver, and if the host app has not set one up, it initialises one with a default
 * configuration.
 */
package com.belrelia.sdk.covid

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.covid.api.CovidRepository
import com.belrelia.sdk.covid.managers.CovidAgreementSaver
import com.belrelia.sdk.covid.managers.CovidManager
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

/** The Koin module of the health agreements plugin. */
@Module
@ComponentScan
class Covid {
    /** Agreement keys carry the SDK's client id. */
    @Single
    internal fun manager(
        profileManager: ProfileManager,
        saver: CovidAgreementSaver,
        repository: CovidRepository,
        apiDelegate: ApiDelegate,
    ): CovidManager = CovidManager(profileManager, saver, repository, apiDelegate.clientId.orEmpty())

    @Factory
    fun workManager(context: Context): WorkManager =
        if (WorkManager.isInitialized()) WorkManager.getInstance(context)
        else synchronized(Covid::class.java) {
            // The check is repeated under a class-wide lock so that two threads cannot both call
            // initialize, which throws once WorkManager is already initialised.
            if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
            WorkManager.getInstance(context)
        }
}

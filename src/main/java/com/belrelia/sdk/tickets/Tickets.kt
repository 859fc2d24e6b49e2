package com.belrelia.sdk.tickets

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.cache.EncryptionManager
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.ui.AppYourEventsMenuProvider
import com.belrelia.sdk.tickets.ui.SdkYourEventsMenuProvider
import com.belrelia.sdk.tickets.ui.YourEventsMenuProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.managers.NotificationsCountProvider
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

/** The Koin module of the tickets plugin; its definitions are in the generated Tickets module. */
@Module
@ComponentScan
class Tickets {
    /** One tickets cache; a cached order history that can't be read is reported, then dropped. */
    @Single
    fun cache(
        cacheStorageProvider: CacheStorageProvider,
        encryptionManager: EncryptionManager,
        errorTracker: ErrorTracker,
    ): CacheManager = CacheManager(cacheStorageProvider, encryptionManager, errorTracker = errorTracker)

    /** The host's WorkManager, set up here with the default configuration when the host has none. */
    @Factory
    fun workManager(context: Context): WorkManager =
        if (WorkManager.isInitialized()) WorkManager.getInstance(context)
        else synchronized(WorkManager::class.java) {
            if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
            WorkManager.getInstance(context)
        }

    /** The AXS app shows the user's avatar, which opens the account; a host app gets the menu. */
    @Factory
    fun yourEventsMenuProvider(
        appInfoManager: AppInfoManager,
        profileManager: ProfileManager,
        notificationsCountProvider: NotificationsCountProvider,
        messageQueue: MessageQueue,
    ): YourEventsMenuProvider =
        if (appInfoManager.isAxsApp()) AppYourEventsMenuProvider(profileManager, notificationsCountProvider, messageQueue)
        else SdkYourEventsMenuProvider()
}

/*
 * Every read of the identity goes through getCurrentIdentity, which creates and saves an identity
 * on first use. clear drops both the identity and the send time, so the next call makes a new app
 * id.
 */
package com.belrelia.sdk.identity.managers

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.identity.cache.CacheManager
import com.belrelia.sdk.identity.models.AXSIdentity
import com.belrelia.sdk.time.TimeProvider
import java.util.UUID

/**
 * The identity of this install, made once (a random app id and the device's details) and kept
 * encrypted in the identity cache.
 */
class IdentityStore(
    private val deviceManager: DeviceManager,
    private val config: AXSSdk.Config,
    private val timeProvider: TimeProvider,
    private val cacheManager: CacheManager,
) {
    /**
     * Synchronized, so two threads that both find no cached identity cannot each create and store
     * a different app id.
     */
    @Synchronized
    fun getCurrentIdentity(): AXSIdentity =
        cacheManager.identity ?: newIdentity().also { cacheManager.identity = it }

    @Synchronized
    fun storeIdentity(identity: AXSIdentity) {
        cacheManager.identity = identity
    }

    @Synchronized
    fun clear() {
        cacheManager.identity = null
        // Resetting to 0 makes PublishIdentityScheduler treat the identity as never sent.
        cacheManager.lastIdentityUpdateTime = 0L
    }

    /**
     * Not synchronized: it only writes the current time.
     */
    fun saveUpdateTime() {
        cacheManager.lastIdentityUpdateTime = timeProvider.currentTimeInMillis
    }

    /**
     * A random UUID becomes the app id, and externalIdentity and userId keep their null defaults.
     */
    private fun newIdentity() = AXSIdentity(
        axsAppId = UUID.randomUUID().toString(),
        deviceName = deviceManager.deviceName,
        operatingSystem = deviceManager.operatingSystem,
        type = deviceManager.type,
        appVersion = deviceManager.appVersion,
        carrier = deviceManager.carrier,
    )
}

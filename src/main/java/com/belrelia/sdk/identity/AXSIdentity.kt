package com.belrelia.sdk.identity

import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.identity.migrations.EncryptedIdentityMigration
import com.belrelia.sdk.identity.models.AXSRegion
import com.belrelia.sdk.identity.models.AXSRegionAction
import com.belrelia.sdk.login.AXSLogin
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.migrations.Migration
import org.koin.ksp.generated.getModule

/**
 * The plugin's bindings come from the generated Koin module of Identity.
 */
class AXSIdentity : AxsSdkPlugin(Identity().getModule()) {
    override val dependencies: List<AXSLogin> = listOf(AXSLogin())

    override val migrations: List<Migration>
        get() = listOf(
            koinProvider().get<EncryptedIdentityMigration>(),
        )

    /**
     * Plugin initialization.
     */
    override suspend fun init() {
        // Identity publishing is scheduled before the base plugin initialization runs.
        manager.scheduleIdentityPublishing()
        super.init()
    }

    /**
     * The AXS app ID for this identity on this device.
     */
    val appId: String
        get() = manager.getCurrentIdentity().axsAppId

    /**
     * Posts a location update and regional action for the current identity, optionally associated with a user.
     */
    fun postIdentityLocation(
        action: AXSRegionAction,
        region: AXSRegion,
        userId: String?,
        timestamp: Long,
    ): AXSPendingResult<Unit> = manager.postIdentityLocation(action, region, userId, timestamp)

    /**
     * Links an external identity to this identity.
     * @param externalIdentity The external identity as a key/value map.
     */
    fun linkExternalIdentity(externalIdentity: Map<String, String>): AXSPendingResult<Unit> =
        manager.linkExternalIdentity(externalIdentity)

    /**
     * Resolved from Koin on every access rather than cached, so each public call here performs a
     * fresh lookup.
     */
    private val manager: IdentityManager
        get() = koinProvider().get()
}

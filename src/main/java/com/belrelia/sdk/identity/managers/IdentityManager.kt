package com.belrelia.sdk.identity.managers

import com.belrelia.sdk.identity.api.IdentityRepository
import com.belrelia.sdk.identity.models.AXSIdentity
import com.belrelia.sdk.identity.models.AXSRegion
import com.belrelia.sdk.identity.models.AXSRegionAction
import com.belrelia.sdk.identity.schedulers.PublishIdentityScheduler
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSLocation
import org.koin.core.annotation.Single

/**
 * Koin provides one shared instance, so all callers read and write the same store.
 */
@Single
class IdentityManager(
    private val repository: IdentityRepository,
    private val identityStore: IdentityStore,
    private val publishIdentityScheduler: PublishIdentityScheduler
) : BaseManager() {
    /** Get the current user identity */
    fun getCurrentIdentity(): AXSIdentity {
        return identityStore.getCurrentIdentity()
    }

    /** Store a new user identity locally */
    fun storeIdentity(identity: AXSIdentity) {
        identityStore.storeIdentity(identity)
    }

    /** Reset / delete / clear user identity */
    fun reset() {
        identityStore.clear()
    }

    /** Link an external identity */
    fun linkExternalIdentity(externalIdentity: Map<String, String>): AXSPendingResult<Unit> =
        AXSPendingResult {
            // The copy is only sent to the server; the stored identity keeps its previous external
            // identity.
            val updatedIdentity = getCurrentIdentity().copy(externalIdentity = externalIdentity)
            repository.updateIdentity(updatedIdentity).execute().toResult()
        }

    /** Post the current identity to the server */
    internal fun postCurrentIdentity(): AXSPendingResult<Unit> =
        AXSPendingResult {
            // Runs postIdentity inline, so a successful post also saves the update time and stores
            // the identity.
            postIdentity(getCurrentIdentity()).execute()
        }

    /** Post and store a new user identity */
    fun postIdentity(identity: AXSIdentity): AXSPendingResult<Unit> =
        AXSPendingResult {
            repository.updateIdentity(identity).execute().apply {
                // Stores the identity and records the update time only when the response carries
                // data, so a failed post leaves the local identity unchanged.
                data?.let {
                    identityStore.saveUpdateTime()
                    storeIdentity(identity)
                }
            }.toResult()
        }

    /** Post the location for the current user identity */
    fun updateLocationForIdentity(location: AXSLocation): AXSPendingResult<Unit> =
        AXSPendingResult {
            repository.updateLocationForIdentity(location).execute().toResult()
        }

    /** Post a region action event for the current user identity */
    fun postIdentityLocation(action: AXSRegionAction,
                             region: AXSRegion,
                             userId: String?,
                             timestamp: Long): AXSPendingResult<Unit> =
        AXSPendingResult {
            // The repository takes timestamp before userId, the reverse of this method's parameter
            // order.
            repository.postIdentityLocation(
                getCurrentIdentity(),
                action,
                region,
                timestamp,
                userId,
            ).execute().toResult()
        }

    /** Schedule the identity's publication. */
    fun scheduleIdentityPublishing() {
        publishIdentityScheduler.schedule()
    }
}

package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSRegionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

/**
 * Manages access to AXS Flash account data for paired users.
 *
 * Derives flash verification status, default flash account, and flash user
 * lookups from the current [ProfileManager] profile model.
 */
@Single
public class FlashAccountsManager(private val profileManager: ProfileManager) : BaseManager() {
    /**
     * [Flow] that emits the list of linked flash users from the current profile.
     */
    public val linkedFlashUsers: Flow<List<AXSFlashUser>?> =
        profileManager.profileFlow.map { it?.linkedFlashUsers }

    /**
     * Checks whether Flash is supported and the user is verified for it.
     * Returns `true` if Flash is not supported.
     */
    public fun isFlashAccountVerified(): Boolean {
        // Regions without Flash support always count as verified. Otherwise, a missing profile or
        // no linked user in the current region gives false.
        return if (AXSRegionData.current.isFlashSupported)
            profileManager.profile?.linkedFlashUsers?.any {
                it.region == AXSRegionData.current
            } == true
        else true
    }

    /**
     * Picks the linked flash user that best matches the profile email
     * and the current region.
     */
    public fun getDefaultFlashUser(): AXSFlashUser? {
        // Each user scores 0 to 2: one point for the profile email, one for the current region.
        // maxByOrNull keeps the first of tied users and returns null for an empty list.
        profileManager.profile?.let { profile ->
            return profile.linkedFlashUsers.maxByOrNull { flashUser ->
                (if (flashUser.email == profile.email) 1 else 0) +
                    (if (flashUser.region == AXSRegionData.current) 1 else 0)
            }
        }
        // Reached only when there is no profile.
        return null
    }

    /**
     * Searches for a flash user that matches region and member id.
     */
    public fun getFlashUser(memberId: Long?, region: AXSRegionData): AXSFlashUser? {
        // A null memberId matches any member in the region. The first match in list order wins.
        return profileManager.profile?.linkedFlashUsers?.firstOrNull {
            (memberId == null || it.memberId == memberId) && (it.region == region)
        }
    }

    /**
     * [Flow] variant that emits a flash user matching the specified region and member id.
     */
    public fun getFlashUserFlow(memberId: Long?, region: AXSRegionData): Flow<AXSFlashUser?> {
        // Mapped on every profile emission, so it emits null again once the profile or the match
        // disappears.
        return linkedFlashUsers.map { users ->
            users?.firstOrNull { flashUser ->
                (memberId == null || flashUser.memberId == memberId) && (flashUser.region == region)
            }
        }
    }
}

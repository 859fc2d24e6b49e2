/*
 * Tracks which covid agreements the current profile has accepted and records new acceptances.
 * saveCovidAgreement calls the saver and updates the stored profile. postCovidAgreement sends the
 * acceptance through the repository using the profile email. Keys combine member id, region id and
 * client id, and a legacy key without the client id also counts as accepted. Both saving paths
 * fail with unauthorized when no profile is present.
 */
package com.belrelia.sdk.covid.managers

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.covid.api.CovidRepository
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSRegionData

/**
 * Manager for handling user profiles having to accept Covid agreements.
 */
class CovidManager internal constructor(
    private val profileManager: ProfileManager,
    private val saver: CovidAgreementSaver,
    private val repository: CovidRepository,
    private val clientId: String
) : BaseManager() {

    /**
     * Returns the result of saving the user's acceptance of the covid agreement.
     *
     * Upon success, returns the updated [AXSUserProfile].
     */
    fun saveCovidAgreement(
        key: String,
        region: AXSRegionData,
        timestamp: Long
    ): Result<AXSUserProfile> {
        // With no profile, the elvis branch returns unauthorized and the saver is not called.
        profileManager.profile?.let { profile ->
            saver(key, region, timestamp)
            // Builds a new profile with the entry appended, stores it, and returns that same
            // instance.
            return profile.copy(
                covidNoticeAcceptedEvents = profile.covidNoticeAcceptedEvents +
                    AXSUserProfile.CovidNoticeAcceptedInfo(key, timestamp, region.regionId)
            ).also { profileManager.storeUserProfile(it) }.let { Result.success(it) }
        } ?: return Result.failure(AXSAuthorizationApiError.unauthorized)
    }

    /**
     * For example, memberId 42 with regionId "1" and clientId "abc" gives "42-1-abc".
     */
    fun buildKey(memberId: Long, region: AXSRegionData): String =
        "$memberId-${region.regionId}-$clientId"

    /**
     * The same inputs give "42-1", which omits the client id.
     */
    fun buildLegacyKey(memberId: Long, region: AXSRegionData): String =
        "$memberId-${region.regionId}"

    fun hasAcceptedCovidAgreement(key: String, legacyKey: String): Boolean {
        // A null profile or null list makes the comparison `== true` false, so the result is
        // false.
        return profileManager.profile?.covidNoticeAcceptedEvents?.any {
            it.key == key || it.key == legacyKey
        } == true
    }

    /**
     * Only US and CA regions are supported.
     */
    fun isCovidPromptSupportedForRegion(region: AXSRegionData): Boolean =
        COVID_PROMPT_SUPPORTING_REGIONS.contains(region)

    /**
     * The result is true only when the agreement is not yet accepted and the region is supported.
     */
    fun shouldShowCovidAgreement(alreadyAccepted: Boolean, supportedForRegion: Boolean): Boolean {
        return !alreadyAccepted && supportedForRegion
    }

    /**
     * Saves the user's acceptance of the covid agreement to the backend API.
     *
     * Returns an [AXSPendingResult] that fails with
     * [AXSAuthorizationApiError.unauthorized] if there is no logged in user.
     */
    internal fun postCovidAgreement(
        key: String,
        regionId: String,
        timestamp: Long
    ): AXSPendingResult<Unit> = AXSPendingResult {
        // The profile is read inside the pending result block, not when postCovidAgreement is
        // called.
        val profile = profileManager.profile
            ?: return@AXSPendingResult Result.failure(AXSAuthorizationApiError.unauthorized)
        return@AXSPendingResult repository.saveCovidAgreement(profile.email, key, regionId, timestamp).toResult()
    }

    companion object {

        private val COVID_PROMPT_SUPPORTING_REGIONS =
            listOf(AXSRegionData.US, AXSRegionData.CA)
    }
}

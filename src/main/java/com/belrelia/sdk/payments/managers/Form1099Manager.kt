/*
 * Tracks whether the signed-in user must agree to a 1099 form and caches the answer in a state
 * flow. Signing in forces a reload, while other reload calls only go to the repository when
 * nothing is cached yet. shouldFillForm combines the cached flag with a region check that only
 * accepts the US.
 */
package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.providers.SignInTracker
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.payments.api.form1099.Form1099Repository
import com.belrelia.sdk.shared.models.AXSRegionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

@Single
internal class Form1099Manager(private val profileManager: ProfileManager, private val repository: Form1099Repository): SignInTracker {
    companion object {
        private val FORM_1099_REGIONS = listOf(AXSRegionData.US)
    }

    /**
     * Null means not loaded yet, and form1099Required shows it as false.
     */
    private val _form1099Data = MutableStateFlow<Boolean?>(null)
    val form1099Required: Flow<Boolean> = _form1099Data.map { it ?: false }

    override fun onSignedIn(profile: AXSUserProfile) {
        reload1099Status(true).execute {}
    }

    fun reload1099Status(forceReload: Boolean = false) = AXSPendingResult<Boolean> {
        // Each early return reports the cached value, or false when there is none, instead of a
        // failure.
        val profile = profileManager.profile ?: return@AXSPendingResult Result.success(_form1099Data.value ?: false)
        // When forceReload is false and a value is already cached, the token is dropped and no
        // request is made.
        val token = profile.token.takeIf { forceReload || _form1099Data.value == null } ?: return@AXSPendingResult Result.success(_form1099Data.value ?: false)
        val response = (repository.mustAgreeWith1099(token) ?: return@AXSPendingResult Result.success(_form1099Data.value ?: false)).execute()
        if(response != null) {
            val value: Boolean? = response.data
            if(value != null) {
                // A null response or null data keeps the previously cached value.
                _form1099Data.value = value
            }
        }
        Result.success(_form1099Data.value ?: false)
    }

    /**
     * Reads only the cache and starts no load, so it returns false until the first reload has
     * stored true.
     */
    fun shouldFillForm(region: AXSRegionData) = is1099FormApplicableForRegion(region) && (_form1099Data.value ?: false)

    fun is1099FormApplicableForRegion(region: AXSRegionData) = FORM_1099_REGIONS.contains(region)
}

/*
 * Wraps each IdentityApi request in an AXSCall. Only the identity update needs a token from
 * LoginManager. The location calls pass their arguments straight to the API.
 */
package com.belrelia.sdk.identity.api

import com.belrelia.sdk.identity.models.AXSIdentity
import com.belrelia.sdk.identity.models.AXSRegion
import com.belrelia.sdk.identity.models.AXSRegionAction
import com.belrelia.sdk.login.managers.LoginManager
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.network.AXSResponse
import com.belrelia.sdk.shared.models.AXSLocation
import org.koin.core.annotation.Single

@Single
class IdentityRepository(
    private val api: IdentityApi,
    private val loginManager: LoginManager,
) {
    /** Sends the device identity, authorised with a token of the sign-in service. */
    fun updateIdentity(identity: AXSIdentity): AXSCall<Unit, AXSApiError> = AXSCall {
        // If no token can be had, the API is never called. The call returns a request built from
        // AXSResponse(null, null, -1), and a warning is logged with the cause.
        val token = loginManager.getLoginToken().getOrElse { error ->
            return@AXSCall AXSRequest(AXSResponse<Unit, AXSApiError>(null, null, -1))
                .also { android.util.Log.w("IdentityRepository", "No sign-in token", error) }
        }
        api.updateIdentity(identity, token)
    }

    /**
     * currentTime and a null userId are passed on as given, without being checked or changed.
     */
    fun postIdentityLocation(
        identity: AXSIdentity,
        action: AXSRegionAction,
        region: AXSRegion,
        currentTime: Long,
        userId: String?,
    ): AXSCall<Unit, AXSApiError> = AXSCall {
        api.postIdentityLocation(identity, action, region, currentTime, userId)
    }

    fun updateLocationForIdentity(location: AXSLocation): AXSCall<Unit, AXSApiError> = AXSCall {
        api.updateLocationForIdentity(location)
    }
}

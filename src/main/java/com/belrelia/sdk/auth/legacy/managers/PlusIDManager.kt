package com.belrelia.sdk.auth.legacy.managers

import com.belrelia.sdk.auth.legacy.api.AuthRepository
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.auth.models.AXSPlusIdUserDetails
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSAccessToken
import org.koin.core.annotation.Single

/**
 * Plus ID sign-in: the signed user is checked, and the details the server still needs are sent.
 */
@Single
class PlusIDManager internal constructor(
    private val repository: AuthRepository,
    private val authManager: AuthManager,
) : BaseManager() {

    /**
     * Success when the server answers with tokens; otherwise the details it asks for.
     */
    fun checkPlusIdStatus(user: AXSPlusIdUser): AXSPendingResult<AXSCheckPlusIdStatusResponse> =
        AXSPendingResult {
            repository.checkPlusIdStatus(user).toResult().map { response ->
                val oauth = response.oauth?.takeIf { it.accessToken.isNotBlank() }
                if (oauth != null) {
                    AXSCheckPlusIdStatusResponse.Success(authManager.parseOAuth(oauth))
                } else {
                    AXSCheckPlusIdStatusResponse.AdditionalDataRequired(response)
                }
            }
        }

    fun fillPlusIdDetails(token: String, details: AXSPlusIdUserDetails): AXSPendingResult<AXSAccessToken> =
        AXSPendingResult {
            repository.fillPlusIdDetails(token, details).toResult().map { authManager.parseOAuth(it) }
        }
}

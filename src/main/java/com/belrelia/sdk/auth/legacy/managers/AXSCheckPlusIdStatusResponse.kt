package com.belrelia.sdk.auth.legacy.managers

import com.belrelia.sdk.auth.api.auth.AXSPlusIdResponse
import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * The Plus ID check: signed in with [Success.token], or [AdditionalDataRequired.data] tells which
 * user details (and prefectures) the server still needs.
 */
sealed class AXSCheckPlusIdStatusResponse {
    data class Success(val token: AXSAccessToken) : AXSCheckPlusIdStatusResponse()

    data class AdditionalDataRequired(val data: AXSPlusIdResponse) : AXSCheckPlusIdStatusResponse()
}

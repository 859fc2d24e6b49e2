package com.belrelia.sdk.auth.models

import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * Claims of an identity access token: the legacy token it carries, how the user signed in and the
 * client id.
 */
data class AXSTokenClaims(
    val legacyToken: AXSAccessToken?,
    val loginType: AXSLoginType,
    val clientId: Int,
)

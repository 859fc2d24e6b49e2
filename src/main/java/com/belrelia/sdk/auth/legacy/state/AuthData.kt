package com.belrelia.sdk.auth.legacy.state

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.state.AXSLoginType

/**
 * A finished sign-in: the signed-in profile and how the user signed in.
 */
data class AuthData(
    val profile: AXSUserProfile,
    val loginType: AXSLoginType,
)

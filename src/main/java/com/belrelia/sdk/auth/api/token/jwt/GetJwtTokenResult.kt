/*
 * Holds a JWT token together with its token claims as one result.
 */
package com.belrelia.sdk.auth.api.token.jwt

import com.belrelia.sdk.auth.models.AXSJwtToken
import com.belrelia.sdk.auth.models.AXSTokenClaims

internal data class GetJwtTokenResult(
    val jwt: AXSJwtToken,
    val claims: AXSTokenClaims
)

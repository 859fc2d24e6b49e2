/*
 * Builds an AXSTokenClaims from an access token's JWT payload. AuthSecurityManager parses the
 * token into a JSON object. A nested legacy token string inside it is parsed again as JSON, and
 * the sign-in method string is mapped to an AXSLoginType.
 */
package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.auth.models.AXSTokenClaims
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.auth.state.AXSSocialLoginType
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.google.gson.JsonParser
import org.koin.core.annotation.Factory

/**
 * Extracts the legacy token, login type and client id claims from access tokens.
 */
@Factory
public class JwtClaimsParser(private val securityManager: AuthSecurityManager) {

    /**
     * Parses the given access token jwt and produces a
     * [AXSTokenClaims] containing the relevant claims.
     */
    public fun getClaimsFromToken(accessToken: String, expiresIn: Long): AXSTokenClaims {
        // The lambda turns the parsed payload into a JsonObject, so the claims below can be read
        // by name.
        val claims = securityManager.parseJwt(accessToken) { it.asJsonObject }
        // The legacy claim holds JSON text inside a string, so it is parsed a second time; when
        // the claim is absent this is null and no legacy token is produced.
        val legacyToken = claims["legacy_dotcom_token"]?.asString?.let { JsonParser.parseString(it).asJsonObject }
        // Any sign-in method other than the three listed falls back to AXSLoginType.Credentials.
        return AXSTokenClaims(
            legacyToken?.let {
                // The legacy token reuses the caller's expiresIn, not an expiry read from the
                // nested JSON.
                AXSAccessToken(
                    accessToken = it["access_token"].asString,
                    refreshToken = it["refresh_token"].asString,
                    expiresIn = expiresIn
                )
            },
            loginType =
                when (claims["user_sign_in_method"].asString) {
                    "AXSIDCreate" -> AXSLoginType.Register
                    "ExternalApple" -> AXSLoginType.Social(AXSSocialLoginType.Apple)
                    "ExternalFacebook" -> AXSLoginType.Social(AXSSocialLoginType.Facebook)
                    else -> AXSLoginType.Credentials
                },
            clientId = claims["axs_client_id"].asInt
        )
    }
}

package com.belrelia.sdk.auth.managers

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import org.koin.core.annotation.Factory

/**
 * PKCE values for the web login (RFC 7636, S256) and reading of JWT payloads.
 */
@Factory
class AuthSecurityManager {

    private val encoder = Base64.getUrlEncoder().withoutPadding()

    /**
     * A new random code verifier: 32 random bytes, base64url without padding (43 characters).
     */
    fun createPkceCodeVerifier(): String =
        encoder.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) })

    /**
     * The S256 challenge of [codeVerifier]: base64url of its SHA-256 digest.
     */
    fun createPkceCodeChallenge(codeVerifier: String): String =
        encoder.encodeToString(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)))

    /**
     * Decodes the payload (second part) of [jwt] and hands its JSON to [block]. The signature is
     * not checked here.
     */
    fun <T> parseJwt(jwt: String, block: (JsonElement) -> T): T {
        val payload = jwt.split(".").getOrNull(1) ?: throw IllegalArgumentException("Not a JWT")
        val json = String(Base64.getUrlDecoder().decode(payload.trimEnd('=')), Charsets.UTF_8)
        return block(JsonParser.parseString(json))
    }
}

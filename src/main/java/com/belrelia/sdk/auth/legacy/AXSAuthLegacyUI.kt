/*
 * Groups serializable singleton markers, some nested under plain namespace objects, with one
 * serializable data class that holds three strings. The class can be built from those strings
 * directly or from an AXSPlusIdUser.
 */
package com.belrelia.sdk.auth.legacy

import com.belrelia.sdk.auth.models.AXSPlusIdUser
import kotlinx.serialization.Serializable

internal object AXSAuthLegacyUI {
    @Serializable data object AppleSignIn
    @Serializable data object AuthLanding
    @Serializable data object BlizzardSignIn
    @Serializable data object GdprAgreement
    @Serializable data object LogIn
    @Serializable data object LoginEntry
    /**
     * Mfa and Otp are not annotated themselves, so they only give names to the serializable
     * objects nested inside them.
     */
    object Mfa {
        object Otp {
            @Serializable data object Entry
            @Serializable data object AuthEntry
        }

        @Serializable data object StalePassword
        @Serializable data object UnverifiedEmail
        @Serializable data object UnverifiedEmailEntry
    }
    @Serializable data class PlusIdDetails(
        val token: String,
        val signature: String,
        val timestamp: String
    ) {
        /**
         * This constructor takes token, signature and timestamp from the user in that order, so
         * the serialized form holds only the three strings.
         */
        constructor(user: AXSPlusIdUser): this (user.token, user.signature, user.timestamp)
    }
    @Serializable data object PlusIdSignIn
    @Serializable data object ResetPassword
    @Serializable data object SignUp
    @Serializable data object SignUpEntry
    @Serializable data object TransferClaimEntry
    @Serializable data object VerifyAccount
}

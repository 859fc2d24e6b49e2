/*
 * Holds a sign-in reply read by Gson, keeping raw fields private and exposing derived values
 * through getters that recompute on every read. Names fall back from the top-level name to the
 * nested flash-seats name.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.belrelia.sdk.auth.api.auth.AXSAccountVerificationResponse
import com.belrelia.sdk.auth.api.auth.AXSOauth
import com.google.gson.annotations.SerializedName

data class AXSSignInResponse(
    val email: String?,
    val userId: String?,
    val axsClientId: Int,
    private val name: Name?,
    val oauth: AXSOauth,
    @SerializedName("login_hash")
    val loginHash: String?,
    private val code: Int = 0,
    private var flashSeats: FlashSeats?,
    @SerializedName("marketing_consent")
    private val isConsent: String?,
    @SerializedName("email_verified")
    val emailVerified: Boolean?,
    @SerializedName("stale_password")
    val stalePassword: Boolean?,
    val validations: AXSAccountVerificationResponse.Validations?,
    @SerializedName("codeMessage")
    val codeMessage: String?,
    @SerializedName("email_verification") private val emailVerification: EmailVerification?,
) {
    /**
     * Gives 0 when the email_verification block is absent.
     */
    val emailsSent: Int
        get() = emailVerification?.emailsCount ?: 0

    /**
     * String.toBoolean is true only for "true" in any letter case; other text gives false, and
     * null stays null.
     */
    val consent: Boolean?
        get() = isConsent?.toBoolean()

    /**
     * Throws NullPointerException whenever fromInt returns null for this code.
     */
    val migrationStatus: AXSMigrationStatus
        get() = AXSMigrationStatus.fromInt(code)!!

    val firstName: String
        get() {
            // Gives an empty string when neither name carries a first name.
            return name?.first ?: flashSeats?.name?.first ?: ""
        }
    val lastName: String
        get() {
            return name?.last ?: flashSeats?.name?.last ?: ""
        }

    data class FlashSeats(
        val email: String?,
        val name: Name?,
        val mobileId: String?,
        val memberId: String?,
        val token: String?
    )

    data class EmailVerification(@SerializedName("emails_sent") val emailsCount: Int)
}

/*
 * Wraps each legacy sign-in call of AuthApi and PlusIdApi in an AXSCall, so nothing is sent until
 * a caller runs it. Calls that belong to a sign-in still in progress take the AXSTempToken kept in
 * AuthSession. Only sendVerificationEmail and fillPlusIdDetails change the response here, through
 * their mapper functions; every other call hands back the API's own result type.
 */
package com.belrelia.sdk.auth.legacy.api

import com.belrelia.sdk.auth.legacy.api.auth.AXSTempToken
import com.belrelia.sdk.auth.legacy.api.auth.AuthApi
import com.belrelia.sdk.auth.legacy.api.plusid.PlusIdApi
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.auth.models.AXSPlusIdUserDetails
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSLocation
import org.koin.core.annotation.Factory

/**
 * The legacy sign-in calls: each builds its request from [api] (or [plusIdApi]) when executed.
 */
@Factory
internal class AuthRepository(
    private val api: AuthApi,
    private val plusIdApi: PlusIdApi,
) {
    fun signIn(email: String, password: String) = AXSCall { api.signIn(email, password) }

    /**
     * acceptedLegalData and location may be null and are passed on as they are.
     */
    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        isMarketingConsentAccepted: Boolean,
        acceptedLegalData: AXSLegalData?,
        location: AXSLocation?,
    ) = AXSCall {
        api.signUp(firstName, lastName, email, password, isMarketingConsentAccepted, acceptedLegalData, location)
    }

    fun signInWithFacebook(fbUserId: String, fbToken: String) = AXSCall { api.signInWithFacebook(fbUserId, fbToken) }

    fun signInWithBlizzard(blizzardToken: String, redirectUrl: String) = AXSCall { api.signInWithBlizzard(blizzardToken, redirectUrl) }

    fun signInWithApple(code: String, redirectUrl: String) = AXSCall { api.signInWithApple(code, redirectUrl) }

    /**
     * Migration, verification-status and verification e-mail calls are tied to the in-progress
     * sign-in by its temporary token, not by a signed-in session.
     */
    fun sendMigrateEmail(email: String, token: AXSTempToken) = AXSCall { api.sendMigrateEmail(email, token) }

    fun resetPassword(email: String) = AXSCall { api.resetPassword(email) }

    fun getEmailVerificationStatus(token: AXSTempToken) = AXSCall { api.getEmailVerificationStatus(token) }

    /**
     * The response goes through sendVerificationEmailResponseToEmailsSent before any caller sees
     * it.
     */
    fun sendVerificationEmail(token: AXSTempToken) =
        AXSCall { api.sendVerificationEmail(token) }.map(sendVerificationEmailResponseToEmailsSent)

    /**
     * phoneId is optional; number, country code and mode are always sent along with the temporary
     * token.
     */
    fun requestOtp(
        phoneNumber: String,
        otpMode: AXSOtpMode,
        countryCode: Int,
        phoneId: String?,
        token: AXSTempToken,
    ) = AXSCall { api.requestOtp(phoneNumber, otpMode, countryCode, phoneId, token) }

    /**
     * A missing [verifyToken] is sent as an empty MFA token, which the server refuses.
     */
    fun submitOtpVerificationCode(
        code: String,
        type: AXSOtpType,
        verifyToken: String?,
        token: AXSTempToken,
    ) = AXSCall { api.verifyOtp(code, type, verifyToken.orEmpty(), token) }

    /**
     * Left unmapped because PlusIDManager reads the whole response: a non-blank oauth access token
     * means success, anything else becomes AdditionalDataRequired.
     */
    fun checkPlusIdStatus(user: AXSPlusIdUser) = AXSCall { plusIdApi.checkPlusIdStatus(user) }

    /**
     * Mapped by plusIdResponseToOauth, so PlusIDManager gets the OAuth part directly and passes it
     * to authManager.parseOAuth.
     */
    fun fillPlusIdDetails(token: String, details: AXSPlusIdUserDetails) =
        AXSCall { plusIdApi.fillPlusIdDetails(token, details) }.map(plusIdResponseToOauth)
}

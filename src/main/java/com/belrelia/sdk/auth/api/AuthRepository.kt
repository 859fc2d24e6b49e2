/*
 * Wraps the auth, accounts and identity APIs into AXSCall values, and exposes the cached profile,
 * social sign-in flag and JWT held by CacheManager. Most methods forward their arguments to one
 * API method inside an AXSCall block, and some reshape the response with map. The two OTP methods
 * build an inner AXSCall, execute it inside the outer block and build a new AXSRequest, so only
 * responses flagged as successful carry data while the error and response code are kept. Linking
 * an identity first loads a JWT through LoginManager and calls the identity API only after that
 * succeeds.
 */
package com.belrelia.sdk.auth.api

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.BaseRepository
import com.belrelia.sdk.auth.api.accounts.AXSSendChangePhoneNumberEmailError
import com.belrelia.sdk.auth.api.accounts.AccountsApi
import com.belrelia.sdk.auth.api.auth.AXSAccountVerificationResponse
import com.belrelia.sdk.auth.api.auth.AXSChangePasswordError
import com.belrelia.sdk.auth.api.auth.AXSOtpError
import com.belrelia.sdk.auth.api.auth.AXSProfileUpdateInfo
import com.belrelia.sdk.auth.api.auth.AXSRequestVerificationCodeResponse
import com.belrelia.sdk.auth.api.auth.AXSSaveUserInfo
import com.belrelia.sdk.auth.api.auth.AXSSaveUserInfoError
import com.belrelia.sdk.auth.api.auth.AXSSaveUserInfoResponse
import com.belrelia.sdk.auth.api.auth.AXSSaveUserProfileError
import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.api.auth.AXSVerificationCodeResponse
import com.belrelia.sdk.auth.api.auth.AXSVerifyOtpError
import com.belrelia.sdk.auth.api.auth.AuthApi
import com.belrelia.sdk.auth.api.auth.SignInResponse
import com.belrelia.sdk.auth.api.auth.UserPreferenceResponse
import com.belrelia.sdk.auth.api.identity.IdentityApi
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSCustomerInfo
import com.belrelia.sdk.auth.models.AXSJwtToken
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.identity.models.AXSIdentity
import com.belrelia.sdk.login.managers.LoginManager
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.utils.FlowSource

import org.koin.core.annotation.Factory

@Factory
internal class AuthRepository(
    internal val api: AuthApi,
    private val accountsApi: AccountsApi,
    private val identityApi: IdentityApi,
    private val loginManager: LoginManager,
    private val cacheManager: CacheManager
) : BaseRepository() {

    /**
     * The property holds the same FlowSource reference as cacheManager.userProfile, so it reads
     * what saveProfile writes.
     */
    val profile: FlowSource<AXSUserProfile?> = cacheManager.userProfile

    val signedInWithSocial: FlowSource<Boolean?> = cacheManager.signedInWithSocial

    val jwt: FlowSource<AXSJwtToken?> = cacheManager.jwt

    /**
     * Writes to the FlowSource exposed as profile; a null argument is stored as given.
     */
    fun saveProfile(profile: AXSUserProfile?) {
        cacheManager.userProfile.setData(profile)
    }

    fun signIn(email: String, password: String): AXSCall<SignInResponse, AXSSignInError> = AXSCall {
        api.signIn(email, password)
    }

    /**
     * Takes the same arguments and error type as changePassword but calls a different API method;
     * a null accessToken is forwarded unchanged.
     */
    fun setNewPassword(
        userId: String,
        newPassword: String,
        accessToken: AXSAccessToken?
    ): AXSCall<Unit, AXSChangePasswordError> = AXSCall {
        api.setNewPassword(userId, newPassword, accessToken)
    }

    fun changePassword(
        userId: String,
        newPassword: String,
        accessToken: AXSAccessToken?
    ): AXSCall<Unit, AXSChangePasswordError> = AXSCall {
        api.changePassword(userId, newPassword, accessToken)
    }

    fun getEmailVerificationStatus(): AXSCall<AXSAccountVerificationResponse, AXSAuthorizationApiError> = AXSCall {
        api.getEmailVerificationStatus()
    }

    fun requestOtp(
        phoneNumber: String,
        mode: AXSOtpMode,
        countryCode: Int,
        phoneId: String?,
        token: AXSAccessToken
    ): AXSCall<AXSRequestVerificationCodeResponse, AXSOtpError> = AXSCall {
        // Executing the inner call here lets the block read the raw response's success flag before
        // deciding what the outer call returns.
        val result = AXSCall {
            requestOtpResult(
                phoneNumber = phoneNumber,
                otpMode = mode,
                phoneNumberCountryCode = countryCode,
                ost = phoneId,
                token = token
            )
        }.execute()
        // Only a successful OTP request yields verification data
        val data = result.data?.takeIf { it.success }?.let {
            // For example, a response with success true, numberOfRequests 2 and an mfaToken yields
            // AXSRequestVerificationCodeResponse(2, mfaToken), while success false leaves data
            // null.
            AXSRequestVerificationCodeResponse(it.numberOfRequests, it.mfaToken)
        }
        // The error and response code come from the inner result whether or not data was produced.
        AXSRequest(
            data = data,
            error = result.error,
            responseCode = result.responseCode
        )
    }

    /**
     * The phoneId from requestOtp arrives here as ost and may be null.
     */
    private suspend fun requestOtpResult(
        phoneNumber: String,
        otpMode: AXSOtpMode,
        phoneNumberCountryCode: Int,
        ost: String?,
        token: AXSAccessToken
    ) = api.requestOtp(phoneNumber, otpMode, phoneNumberCountryCode, ost, token)

    /**
     * A null mfaToken is passed to verifyOtp unchanged.
     */
    private suspend fun submitOtpVerificationCodeResult(
        code: String,
        type: AXSOtpType,
        mfaToken: String?,
        token: AXSAccessToken
    ) = api.verifyOtp(code, type, mfaToken, token)

    /**
     * Stores the value through CacheManager, and the repository keeps no copy of it.
     */
    fun saveOtpCookie(ost: String) {
        cacheManager.setAuthOtpCookie(ost)
    }

    fun submitOtpVerificationCode(
        code: String,
        type: AXSOtpType,
        mfaToken: String?,
        token: AXSAccessToken
    ): AXSCall<AXSVerificationCodeResponse, AXSVerifyOtpError> = AXSCall {
        val result = AXSCall {
            submitOtpVerificationCodeResult(code, type, mfaToken, token)
        }.execute()
        // A missing response or one with success false returns early with null data and the
        // original error and code, so no token handling runs.
        val data = result.data?.takeIf { it.success } ?: return@AXSCall AXSRequest(
            data = null,
            error = result.error,
            responseCode = result.responseCode
        )
        // A new access token is only returned when both tokens are present
        val accessToken = data.accessToken.run {
            // The !! relies on the null check of data.refreshToken in the same condition. For
            // example, tokens "a" and "r" give AXSAccessToken("a", "r"), but if either is null the
            // response carries the otpToken with a null access token.
            if (this != null && data.refreshToken != null) {
                AXSAccessToken(this, data.refreshToken!!)
            } else {
                null
            }
        }
        AXSRequest(
            data = AXSVerificationCodeResponse(data.otpToken, accessToken),
            error = result.error,
            responseCode = result.responseCode
        )
    }

    /**
     * A null otpCookie is forwarded unchanged to saveUserPreferences.
     */
    fun saveUserProfile(
        profile: AXSProfileUpdateInfo,
        token: AXSAccessToken,
        otpCookie: String?
    ): AXSCall<UserPreferenceResponse, AXSSaveUserProfileError> = AXSCall {
        api.saveUserPreferences(profile, token, otpCookie)
    }

    fun saveUserInfo(
        info: AXSSaveUserInfo,
        otpCookie: String?
    ): AXSCall<AXSSaveUserInfoResponse, AXSSaveUserInfoError> = AXSCall {
        api.saveUserInfo(info, otpCookie)
    }

    /**
     * The map keeps only the customers list from the response, and failures keep the
     * AXSAuthorizationApiError type.
     */
    fun getCustomersData(
        accessToken: AXSAccessToken
    ): AXSCall<List<AXSCustomerInfo>, AXSAuthorizationApiError> = AXSCall {
        accountsApi.getCustomersData(accessToken)
    }.map { it.customers }

    fun changeNotificationsOptIn(
        user: AXSUserProfile,
        optIns: List<AXSUserProfile.CommunicationInfo>
    ): AXSCall<List<AXSUserProfile.CommunicationInfo>, AXSAuthorizationApiError> = AXSCall {
        // Only user.id is taken from the profile, and the opt-in list is sent as given.
        api.saveCommunicationPreferences(user.id, optIns)
    }.map {
        it as List<AXSUserProfile.CommunicationInfo>
    }

    fun sendChangePhoneNumberEmail(
        phoneNumber: String,
        countryCode: Int
    ): AXSCall<Int, AXSSendChangePhoneNumberEmailError> = AXSCall {
        // The map reduces the response to its attempts count.
        accountsApi.sendChangePhoneNumberEmail(phoneNumber, countryCode)
    }.map {
        it.attempts
    }

    fun checkChangePhoneNumberStatus(): AXSCall<Boolean, AXSAuthorizationApiError> = AXSCall {
        // The map reduces the response to its isVerified flag.
        accountsApi.checkChangePhoneNumberStatus()
    }.map {
        it.isVerified
    }

    fun savePhoneNumber(
        number: AXSAccountPhoneNumber,
        otpCookie: String
    ): AXSCall<AXSAccountPhoneNumber, AXSAuthorizationApiError> = AXSCall {
        accountsApi.savePhoneNumber(number, otpCookie)
    }.map {
        // The result is rebuilt from the response details, so its id is details.mfaId and not the
        // id of the number that was sent.
        AXSAccountPhoneNumber(
            id = it.details.mfaId,
            countryCode = it.details.countryCode,
            number = it.details.number
        )
    }

    fun linkIdentity(identity: AXSIdentity, userId: String): AXSCall<Unit, AXSAuthorizationApiError> = AXSCall {
        // Linking needs a JWT; without one the load failure is reported instead
        val result = loginManager.loadJwtToken().execute()
        // If loading fails, the error is the load exception only when it is an
        // AXSAuthorizationApiError, otherwise null; responseCode is 0 because no identity request
        // was made.
        val jwt = result.getOrNull() ?: return@AXSCall AXSRequest(
            data = null,
            error = result.exceptionOrNull() as? AXSAuthorizationApiError,
            responseCode = 0
        )
        // The result of this call becomes the outer call's result.
        identityApi.linkIdentity(identity, userId, jwt)
    }
}

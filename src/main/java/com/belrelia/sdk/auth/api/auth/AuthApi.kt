/*
 * Builds, without sending, typed AXSRequest objects for sign-in, password, one-time-password,
 * email-verification and profile endpoints spread over three hosts. Each method passes a request
 * factory to requestCommonSettingsManager.create, usually adds the required parameters, builds,
 * and then attaches credentials to the built request. Credentials come either as query entries
 * written into the request's query map by the extension helpers at the bottom, or through
 * ApiAuthenticator calls, some of which take a caller-supplied access token or OTP cookie. Each
 * request carries parse and parseError lambdas that map a response body or an error message and
 * code to the endpoint's own types through the "Auth" JsonParser.
 */
package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.LoginTokensProvider
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.utils.AppIdQueryVerifier
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.network.AXSRequest.Method
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSRegionData
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

@Factory
internal class AuthApi(
    @Provided private val config: AXSSdk.Config,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val loginTokensProvider: LoginTokensProvider,
    private val apiAuthenticator: ApiAuthenticator,
    @Named("Dotcom")
    private val hostResolver: HostResolver,
    @Named("UnifiedAccounts")
    private val accountsHostResolver: HostResolver,
    @Named("UnifiedIdentity")
    private val idHostResolver: HostResolver,
    private val queryVerifier: AppIdQueryVerifier,
    @Named("Auth")
    private val jsonParser: JsonParser
) {

    /**
     * Posts the credentials together with the fixed AXS_CLIENT_ID and AXS values and the SDK
     * config's client id and secret. The OAuth token and region query entries are added after
     * build, because they are written into the built request's query map. The result then goes
     * through queryVerifier.checkAppId under the key "partnerSignIn", with an AXSSignInError
     * factory for its error case.
     */
    fun signIn(email: String, password: String): AXSRequest<SignInResponse, AXSSignInError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                info = hostResolver.buildUrl("proxy/v3/flash/migrate/authenticate"),
                method = Method.POST,
                body = toJson(
                    SignInPayload(
                        email,
                        password,
                        AXS_CLIENT_ID,
                        AXS,
                        config.clientId,
                        config.clientSecret
                    )
                ),
                parse = { jsonParser.parseJson(it, SignInResponse::class) },
                parseError = { message, code -> jsonParser.parseError(message, code, AXSSignInError::class) }
            )
        }
            .addRequiredParameters()
            .build()
            .addOauthToken()
            .addRegion()
            .let { queryVerifier.checkAppId(it, "partnerSignIn") { AXSSignInError() } }
    }

    /**
     * Unlike the other methods, this one skips addRequiredParameters. It authenticates with the
     * forget-password token instead of the OAuth token, and the body carries the locale reported
     * by requestCommonSettingsManager.
     */
    fun resetPassword(email: String): AXSRequest<ResetPasswordResponse, AXSSignInError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                info = hostResolver.buildUrl("forgetpassword", API_RESET_PASSWORD_VERSION),
                method = Method.POST,
                body = toJson(ForgetPasswordPayload(email, requestCommonSettingsManager.getLocale())),
                parse = { jsonParser.parseJson(it, ResetPasswordResponse::class) },
                parseError = { message, code -> jsonParser.parseError(message, code, AXSSignInError::class) }
            )
        }
            .build()
            .addForgetPasswordToken()
            .addRegion()
    }

    /**
     * This GET request has no body. addAuthorization is called without a token argument, so the
     * authenticator supplies the credentials itself.
     */
    suspend fun getEmailVerificationStatus(): AXSRequest<AXSAccountVerificationResponse, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                info = accountsHostResolver.buildUrl("users/verify", API_ACCOUNTS_VERSION),
                method = Method.GET,
                parse = { jsonParser.parseJson(it, AXSAccountVerificationResponse::class) },
                parseError = { message, code -> jsonParser.parseError(message, code, AXSAuthorizationApiError::class) }
            )
        }
            .addRequiredParameters()
            .build()
            .also { apiAuthenticator.addAuthorization(it) }
    }

    /**
     * The numeric country code is sent as text, so 44 becomes "44", and a null phoneId becomes an
     * empty string through orEmpty(). phoneNumber is passed through as is and may be null. The
     * token passed in is handed to addAuthorization, and it may also be null.
     */
    suspend fun requestOtp(
        phoneNumber: String?,
        mode: AXSOtpMode,
        countryCode: Int,
        phoneId: String?,
        token: AXSAccessToken?
    ): AXSRequest<AXSRequestOtpResponse, AXSOtpError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                info = accountsHostResolver.buildUrl("users/otp/phone", API_ACCOUNTS_VERSION),
                method = Method.POST,
                body = toJson(
                    RequestOtpPayload(
                        countryCode.toString(),
                        phoneNumber,
                        mode.code,
                        phoneId.orEmpty()
                    )
                ),
                parse = { jsonParser.parseJson(it, AXSRequestOtpResponse::class) },
                parseError = { message, code -> jsonParser.parseError(message, code, AXSOtpError::class) }
            )
        }
            .addRequiredParameters()
            .build()
            .also { apiAuthenticator.addAuthorization(it, token) }
    }

    suspend fun verifyOtp(
        verificationCode: String?,
        type: AXSOtpType,
        mfaToken: String?,
        token: AXSAccessToken?
    ): AXSRequest<AXSVerifyOtpResponse, AXSVerifyOtpError> {
        // The payload is built before create is called, so the request factory only captures an
        // object that already exists.
        val payload = VerifyOtpPayload(mfaToken, type.typeCode, verificationCode)
        return requestCommonSettingsManager.create {
            AXSRequest(
                info = accountsHostResolver.buildUrl("users/otp/phone/verification", API_ACCOUNTS_VERSION),
                method = Method.POST,
                body = jsonParser.toJson(payload),
                parse = { jsonParser.parseJson(it, AXSVerifyOtpResponse::class) },
                parseError = { message, code -> jsonParser.parseError(message, code, AXSVerifyOtpError::class) }
            )
        }
            .addRequiredParameters()
            .build()
            .also { apiAuthenticator.addAuthorization(it, token) }
    }

    /**
     * This builds exactly the same request as setNewPassword: same endpoint, payload, parser and
     * authorization. Because parse is an empty lambda, any success body is discarded and the
     * result is Unit.
     */
    suspend fun changePassword(
        userId: String?,
        newPassword: String?,
        token: AXSAccessToken?
    ): AXSRequest<Unit, AXSChangePasswordError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                info = accountsHostResolver.buildUrl("users/password", API_ACCOUNTS_VERSION),
                method = Method.POST,
                body = jsonParser.toJson(SetPasswordPayload(userId, newPassword)),
                parse = {},
                parseError = { message, code -> jsonParser.parseError(message, code, AXSChangePasswordError::class) }
            )
        }
            .addRequiredParameters()
            .build()
            .also { apiAuthenticator.addAuthorization(it, token) }
    }

    /**
     * This matches changePassword line for line. Only the method name tells the two call sites
     * apart.
     */
    suspend fun setNewPassword(
        userId: String?,
        newPassword: String?,
        token: AXSAccessToken?
    ): AXSRequest<Unit, AXSChangePasswordError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                info = accountsHostResolver.buildUrl("users/password", API_ACCOUNTS_VERSION),
                method = Method.POST,
                body = jsonParser.toJson(SetPasswordPayload(userId, newPassword)),
                parse = {},
                parseError = { message, code -> jsonParser.parseError(message, code, AXSChangePasswordError::class) }
            )
        }
            .addRequiredParameters()
            .build()
            .also { apiAuthenticator.addAuthorization(it, token) }
    }

    suspend fun saveUserPreferences(
        updateInfo: AXSProfileUpdateInfo,
        token: AXSAccessToken?,
        otpCookie: String?
    ): AXSRequest<UserPreferenceResponse, AXSSaveUserProfileError> {
        return requestCommonSettingsManager.create {
            // The path contains the literal user segment 0 rather than a caller-supplied user id.
            AXSRequest(
                info = hostResolver.buildUrl("users/0/preferences", API_USER_VERSION),
                method = Method.POST,
                body = jsonParser.toJson(updateInfo),
                parse = { jsonParser.parseJson(it, UserPreferenceResponse::class) },
                parseError = { message, code -> jsonParser.parseError(message, code, AXSSaveUserProfileError::class) }
            )
        }
            .addRequiredParameters()
            .build()
            .also { request ->
                apiAuthenticator.addAuthorization(request, token)
                // This runs after the regular authorization has been added with the caller's
                // token. The OTP-related authorization is then layered on top of the same request.
                apiAuthenticator.addOtpAuthAuthorization(request)
                // Applied last, this attaches the caller's OTP cookie to the request, and that
                // cookie may be null.
                apiAuthenticator.protectWithOtp(request, otpCookie)
            }
    }

    /**
     * This is the only non-suspending profile write, and the only PATCH request.
     * addRequiredParameters is called with false, and bearer authorization replaces the
     * token-based addAuthorization used elsewhere.
     */
    fun saveUserInfo(
        updateInfo: AXSSaveUserInfo,
        otpCookie: String?
    ): AXSRequest<AXSSaveUserInfoResponse, AXSSaveUserInfoError> =
        requestCommonSettingsManager.create {
            AXSRequest(
                info = idHostResolver.buildUrl("userinfo", API_ID_VERSION),
                method = Method.PATCH,
                body = jsonParser.toJson(updateInfo),
                parse = { jsonParser.parseJson(it, AXSSaveUserInfoResponse::class) },
                parseError = { message, code -> jsonParser.parseError(message, code, AXSSaveUserInfoError::class) }
            )
        }
            .addRequiredParameters(false)
            .build()
            .also { request ->
                apiAuthenticator.addBearerAuthorization(request)
                // As in saveUserPreferences, OTP protection is applied after the authorization
                // header has been set.
                apiAuthenticator.protectWithOtp(request, otpCookie)
            }

    /**
     * userId is put into the path through a Kotlin string template, so a null id becomes the text
     * "null" in the URL. The communications list is wrapped in SaveCommunicationsPayload before
     * serialization.
     */
    suspend fun saveCommunicationPreferences(
        userId: String?,
        communications: List<AXSUserProfile.CommunicationInfo>
    ): AXSRequest<CommunicationsList, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                info = hostResolver.buildUrl("users/$userId/communications", API_USER_VERSION),
                method = Method.POST,
                body = toJson(SaveCommunicationsPayload(communications)),
                parse = { jsonParser.parseJson(it, CommunicationsList::class) },
                parseError = { message, code -> jsonParser.parseError(message, code, AXSAuthorizationApiError::class) }
            )
        }
            .addRequiredParameters()
            .build()
            .also { apiAuthenticator.addAuthorization(it) }
    }

    /**
     * AXSRegionData.current is read each time this is called, not when AuthApi is created.
     * Assigning the key replaces any region value that is already in the query.
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addRegion(): AXSRequest<Data, Error> {
        query[QUERY_REGION] = AXSRegionData.current.regionId
        return this
    }

    /**
     * Because this extension is declared inside AuthApi, it can only be called where an AuthApi
     * receiver is in scope. Each call overwrites the access_token query entry with the provider's
     * current OAuth token.
     */
    fun <Data, Error> AXSRequest<Data, Error>.addOauthToken(): AXSRequest<Data, Error> {
        query[QUERY_ACCESS_TOKEN] = loginTokensProvider.oAuthToken
        return this
    }

    /**
     * putAll with a single-entry map has the same effect as assigning the access_token key
     * directly, so it replaces any existing token value.
     */
    fun <Data, Error> AXSRequest<Data, Error>.addForgetPasswordToken(): AXSRequest<Data, Error> {
        query.putAll(
            hashMapOf(QUERY_ACCESS_TOKEN to loginTokensProvider.forgetPasswordToken)
        )
        return this
    }

    // Serializes request payloads with the auth JSON parser
    private fun toJson(payload: Any) = jsonParser.toJson(payload)

    /**
     * Every API version is currently "v1". They are kept as separate constants so that each host
     * group's version can change on its own.
     */
    companion object {
        private const val API_ACCOUNTS_VERSION = "v1"
        private const val API_ID_VERSION = "v1"
        private const val API_RESET_PASSWORD_VERSION = "v1"
        private const val API_USER_VERSION = "v1"
        private const val AXS = "axs"
        private const val AXS_CLIENT_ID = 1
        // The same query key carries the OAuth token in signIn and the forget-password token in
        // resetPassword, so a request only ever holds one of them.
        private const val QUERY_ACCESS_TOKEN = "access_token"
        private const val QUERY_REGION = "region"
    }
}

/*
 * Builds, but does not send, the AXSRequest objects for the legacy sign-in, sign-up, password
 * reset, email verification and phone OTP calls. Each public method serializes a payload with
 * jsonParser and wraps an AXSRequest in requestCommonSettingsManager.create. It then calls
 * addRequiredParameters().build() and layers query parameters and authorization onto the built
 * request through the private extension functions below. The Dotcom host resolver serves the
 * proxied auth paths and password reset, while the UnifiedAccounts resolver serves the users/
 * endpoints. Methods that accept an AXSTempToken are declared suspend because addTempAuthorization
 * is.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.LoginTokensProvider
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.api.auth.AXSAccountVerificationResponse
import com.belrelia.sdk.auth.api.auth.AXSOtpError
import com.belrelia.sdk.auth.api.auth.AXSRequestOtpResponse
import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.api.auth.AXSVerifyOtpResponse
import com.belrelia.sdk.auth.api.auth.AXSChangePasswordError
import com.belrelia.sdk.auth.api.auth.AXSVerifyOtpError
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.utils.AppIdQueryVerifier
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSLocation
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
    @Named("Dotcom") private val hostResolver: HostResolver,
    @Named("UnifiedAccounts") private val accountsHostResolver: HostResolver,
    private val queryVerifier: AppIdQueryVerifier,
    private val jsonParser: JsonParser,
) {
    /**
     * Reads oAuthToken when the request is built, not when it is sent, and writes the same
     * access_token key as addForgetPasswordToken, so if both were applied the later one would
     * replace the earlier.
     */
    fun <Data, Error> AXSRequest<Data, Error>.addOauthToken(): AXSRequest<Data, Error> {
        query[QUERY_ACCESS_TOKEN] = loginTokensProvider.oAuthToken
        return this
    }

    /**
     * Putting a one-entry map has the same effect as assigning the key directly, and apply returns
     * the same request instance so the chain keeps going.
     */
    fun <Data, Error> AXSRequest<Data, Error>.addForgetPasswordToken() = apply {
        query.putAll(
            hashMapOf(QUERY_ACCESS_TOKEN to loginTokensProvider.forgetPasswordToken),
        )
    }

    /**
     * Joins the proxy prefix with the auth version, so ENDPOINT_SIGN_IN becomes
     * hostResolver.buildUrl("proxy/v3/flash/migrate/authenticate").
     */
    private fun getAuthUrl(name: String) = hostResolver.buildUrl(API_PROXIED_PATH + API_AUTH_VERSION + "/" + name)

    /**
     * Same scheme as getAuthUrl with the proxied version, so "flash/migrate/verify" becomes
     * buildUrl("proxy/v2/flash/migrate/verify").
     */
    private fun getProxiedUrl(name: String) = hostResolver.buildUrl(API_PROXIED_PATH + API_PROXIED_VERSION + "/" + name)

    private suspend fun <Data : Any, Error : AXSAuthorizationApiError> AXSRequest<Data, Error>.addTempAuthorization(
        token: AXSTempToken,
    ): AXSRequest<Data, Error> = apply {
        // The when is exhaustive over the token variants, so a new variant of AXSTempToken must be
        // handled here before callers can pass it.
        when (token) {
            is AXSTempToken.AccessToken -> {
                apiAuthenticator.addAuthorization(this, token.token)
            }

            is AXSTempToken.LoginHash -> {
                // A login hash travels under its own loginHash key, so it sits alongside the
                // access_token set earlier in the chain instead of replacing it.
                query[QUERY_LOGIN_HASH] = token.loginHash
            }

            // With None the request carries only whatever addOauthToken already set.
            AXSTempToken.None -> {
            }
        }
    }

    /**
     * The payload pairs the fixed AXS client constants with the configured client id and secret,
     * and the request's final value is whatever queryVerifier.checkAppId returns.
     */
    fun signIn(
        email: String,
        password: String,
    ) = jsonParser.let { jsonParser ->
        SignInPayload(
            email,
            password,
            AXS_CLIENT_ID,
            AXS,
            config.clientId,
            config.clientSecret,
        ).run {
            // Inside run, this is the SignInPayload, so toJson(this) serializes the payload rather
            // than the request.
            requestCommonSettingsManager.create {
                AXSRequest(
                    getAuthUrl(ENDPOINT_SIGN_IN),
                    AXSRequest.Method.POST,
                    body = jsonParser.toJson(this),
                    parseSuccessData = { jsonParser.parseJson(it, AXSSignInResponse::class) },
                    parseErrorData = { errorCode, errorData ->
                        jsonParser.parseError(errorCode, errorData, AXSSignInError::class)
                    },
                )
            }.addRequiredParameters().build()
                .addOauthToken()
                .addRegion()
                .apply {
                    // apply keeps the request itself as the value passed on, so the return value
                    // of addOtpAuthAuthorization is not used.
                    apiAuthenticator.addOtpAuthAuthorization(this)
                }
                .let {
                    // The lambda supplies the error object, an AXSSignInError built with no
                    // arguments, that checkAppId can use for this request.
                    queryVerifier.checkAppId(it) { AXSSignInError() }
                }
        }
    }

    /**
     * Posts to the same sign-in endpoint as signIn, but the payload omits the AXS constants, and
     * the result is returned directly without going through checkAppId.
     */
    fun signInWithFacebook(
        facebookUserId: String,
        accessToken: String,
    ) = jsonParser.let { jsonParser ->
        FacebookSignInPayload(facebookUserId, accessToken, config.clientId, config.clientSecret)
            .run {
                requestCommonSettingsManager.create {
                    AXSRequest(
                        getAuthUrl(ENDPOINT_SIGN_IN),
                        AXSRequest.Method.POST,
                        body = jsonParser.toJson(this),
                        parseSuccessData = { jsonParser.parseJson(it, AXSSignInResponse::class) },
                        parseErrorData = { errorCode, errorData ->
                            jsonParser.parseError(errorCode, errorData, AXSSignInError::class)
                        },
                    )
                }.addRequiredParameters().build()
                    .addOauthToken()
                    .addRegion()
                    .apply {
                        apiAuthenticator.addOtpAuthAuthorization(this)
                    }
            }
    }

    /**
     * Only the payload differs between Blizzard and Apple sign-in; both serialize it here and hand
     * the JSON string to createSocialSignInRequest.
     */
    fun signInWithBlizzard(
        accessToken: String,
        redirectUrl: String,
    ): AXSRequest<AXSSignInResponse, AXSSignInError> {
        val payload =
            BlizzardSignInPayload(
                socialToken = accessToken,
                redirectUri = redirectUrl,
                clientId = config.clientId,
                clientSecret = config.clientSecret,
            )

        return createSocialSignInRequest(jsonParser.toJson(payload))
    }

    /**
     * The Apple authorization code fills the socialToken field that carries the access token in
     * the Blizzard case.
     */
    fun signInWithApple(
        appleCode: String,
        redirectUrl: String,
    ): AXSRequest<AXSSignInResponse, AXSSignInError> {
        val payload =
            AppleSignInPayload(
                socialToken = appleCode,
                redirectUri = redirectUrl,
                clientId = config.clientId,
                clientSecret = config.clientSecret,
            )
        return createSocialSignInRequest(jsonParser.toJson(payload));
    }

    /**
     * Takes an already serialized body so that any payload type can share this request, and it is
     * the only builder that also puts the client id and secret into the query through
     * addOAuthParameters.
     */
    private fun createSocialSignInRequest(payload: String): AXSRequest<AXSSignInResponse, AXSSignInError> = jsonParser.let { jsonParser ->
        requestCommonSettingsManager.create {
            AXSRequest(
                getAuthUrl(ENDPOINT_SIGN_IN),
                AXSRequest.Method.POST,
                body = payload,
                parseSuccessData = { jsonParser.parseJson(it, AXSSignInResponse::class) },
                parseErrorData = { errorCode, errorData ->
                    jsonParser.parseError(errorCode, errorData, AXSSignInError::class)
                },
            )
        }.addRequiredParameters().build()
            .addOauthToken()
            .addOAuthParameters()
            .addRegion()
            .apply {
                // Runs after the query parameters are added, and the request object itself is
                // still what the method returns.
                apiAuthenticator.addOtpAuthAuthorization(this)
            }
    }

    /**
     * Serializes a MigrateSignUpPayload to the flash/migrate/create auth path, which resolves to
     * "proxy/v3/flash/migrate/create". Unlike sign-in, it adds no OTP authorization. Success and
     * error bodies are parsed with the same types as sign-in.
     */
    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        isMarketingConsentAccepted: Boolean,
        acceptedLegalData: AXSLegalData?,
        location: AXSLocation?,
    ): AXSRequest<AXSSignInResponse, AXSSignInError> =
        jsonParser.let { jsonParser ->
            val clientId = config.clientId
            val clientSecret = config.clientSecret
            val name = Name(firstName, lastName)
            // When acceptedLegalData is null, both privacyUrl and termsUrl become empty strings
            // instead of null, while a null location is passed into the payload unchanged.
            val privacyUrl = acceptedLegalData?.privacyUrl.orEmpty()
            val termsUrl = acceptedLegalData?.termsUrl.orEmpty()
            MigrateSignUpPayload(
                email,
                password,
                AXS_CLIENT_ID,
                AXS,
                clientId,
                clientSecret,
                name,
                privacyUrl,
                termsUrl,
                isMarketingConsentAccepted,
                location,
            ).run {
                requestCommonSettingsManager.create {
                    AXSRequest(
                        getAuthUrl("flash/migrate/create"),
                        AXSRequest.Method.POST,
                        body = jsonParser.toJson(this),
                        parseSuccessData = { jsonParser.parseJson(it, AXSSignInResponse::class) },
                        parseErrorData = { errorCode, errorData ->
                            jsonParser.parseError(errorCode, errorData, AXSSignInError::class)
                        },
                    )
                }.addRequiredParameters().build()
                    .addOauthToken()
                    .addRegion()
            }
        }

    /**
     * Uses the two-argument buildUrl with its own version instead of the proxy path. It authorizes
     * with the forget-password token instead of the OAuth token. Success is parsed as
     * ResetPasswordResponse, while errors are parsed as AXSSignInError.
     */
    fun resetPassword(email: String) =
        jsonParser.let { jsonParser ->
            val locale = requestCommonSettingsManager.getLocale()
            ForgetPasswordPayload(email, locale).run {
                requestCommonSettingsManager.create {
                    AXSRequest(
                        hostResolver.buildUrl("forgetpassword", API_RESET_PASSWORD_VERSION),
                        AXSRequest.Method.POST,
                        body = jsonParser.toJson(this),
                        parseSuccessData = { jsonParser.parseJson(it, ResetPasswordResponse::class) },
                        parseErrorData = { errorCode, errorData ->
                            jsonParser.parseError(errorCode, errorData, AXSSignInError::class)
                        },
                    )
                }.addRequiredParameters().build().addForgetPasswordToken().addRegion()
            }
        }

    /**
     * The body is a single-entry map, so it serializes as {"flash_email": email}, and the success
     * parser ignores the response body and yields Unit.
     */
    suspend fun sendMigrateEmail(
        email: String,
        userToken: AXSTempToken,
    ): AXSRequest<Unit, AXSAuthorizationApiError> = jsonParser.let { jsonParser ->
        hashMapOf(PARAM_FLASH_EMAIL to email).run {
            requestCommonSettingsManager.create {
                AXSRequest(
                    getProxiedUrl("flash/migrate/verify"),
                    AXSRequest.Method.POST,
                    body = jsonParser.toJson(this),
                    parseSuccessData = { Unit },
                    parseErrorData = { errorCode, errorData ->
                        jsonParser.parseError(errorCode, errorData, AXSAuthorizationApiError::class)
                    },
                )
            }.addRequiredParameters().build().addOauthToken().addRegion()
                .addTempAuthorization(userToken)
        }
    }

    /**
     * Posts with a Unit body and, unlike the sign-in calls, adds no region parameter; the
     * temporary token is applied last, after the OAuth token.
     */
    suspend fun sendVerificationEmail(
        userToken: AXSTempToken,
    ) = jsonParser.let { jsonParser ->
        requestCommonSettingsManager.create {
            AXSRequest(
                accountsHostResolver.buildUrl("users/verification/email", API_ACCOUNTS_VERSION),
                AXSRequest.Method.POST,
                body = Unit,
                parseSuccessData = { jsonParser.parseJson(it, SendVerificationEmailResponse::class) },
                parseErrorData = { errorCode, errorData ->
                    jsonParser.parseError(errorCode, errorData, AXSAuthorizationApiError::class)
                },
            )
        }.addRequiredParameters().build().addOauthToken()
            .addTempAuthorization(userToken)
    }

    /**
     * A GET with no body, so only the query parameters and the temporary authorization identify
     * the user being checked.
     */
    suspend fun getEmailVerificationStatus(
        userToken: AXSTempToken,
    ) = jsonParser.let { jsonParser ->
        requestCommonSettingsManager.create {
            AXSRequest(
                accountsHostResolver.buildUrl("users/verify", API_ACCOUNTS_VERSION),
                AXSRequest.Method.GET,
                parseSuccessData = { jsonParser.parseJson(it, AXSAccountVerificationResponse::class) },
                parseErrorData = { errorCode, errorData ->
                    jsonParser.parseError(errorCode, errorData, AXSAuthorizationApiError::class)
                },
            )
        }.addRequiredParameters().build().addOauthToken()
            .addTempAuthorization(userToken)
    }

    /**
     * Country code is sent as a string and a missing phoneId as an empty string; for example,
     * countryCode 44 and phoneId null give "44" and "" in the payload, and mode is sent as its
     * code.
     */
    suspend fun requestOtp(
        phoneNumber: String,
        mode: AXSOtpMode,
        countryCode: Int,
        phoneId: String?,
        token: AXSTempToken,
    ) = jsonParser.let { jsonParser ->
        requestCommonSettingsManager.create {
            AXSRequest(
                accountsHostResolver.buildUrl("users/otp/phone", API_ACCOUNTS_VERSION),
                AXSRequest.Method.POST,
                body =
                    RequestOtpPayload(
                        countryCode.toString(),
                        phoneNumber,
                        mode.code,
                        phoneId.orEmpty(),
                    ).let { jsonParser.toJson(it) },
                parseSuccessData = { jsonParser.parseJson(it, AXSRequestOtpResponse::class) },
                parseErrorData = { errorCode, errorData ->
                    jsonParser.parseError(errorCode, errorData, AXSOtpError::class)
                },
            )
        }.addRequiredParameters().build().addOauthToken()
            .addTempAuthorization(token)
    }

    /**
     * The payload carries mfaToken, the numeric-free typeCode of the OTP type and the entered
     * code, and errors are parsed as AXSVerifyOtpError rather than the plain OTP error type.
     */
    suspend fun verifyOtp(
        verificationCode: String,
        type: AXSOtpType,
        mfaToken: String,
        token: AXSTempToken,
    ) = jsonParser.let { jsonParser ->
        requestCommonSettingsManager.create {
            AXSRequest(
                accountsHostResolver.buildUrl("users/otp/phone/verification", API_ACCOUNTS_VERSION),
                AXSRequest.Method.POST,
                body =
                    VerifyOtpPayload(
                        mfaToken,
                        type.typeCode,
                        verificationCode,
                    ).let { jsonParser.toJson(it) },
                parseSuccessData = { jsonParser.parseJson(it, AXSVerifyOtpResponse::class) },
                parseErrorData = { errorCode, errorData ->
                    jsonParser.parseError(errorCode, errorData, AXSVerifyOtpError::class)
                },
            )
        }.addRequiredParameters().build()
            .addOauthToken()
            .addTempAuthorization(token)
    }

    /**
     * Unlike the other builders, this one adds neither the OAuth token nor the region, and its
     * authorization comes from a full AXSAccessToken instead of an AXSTempToken.
     */
    suspend fun setNewPassword(
        userId: String,
        newPassword: String,
        token: AXSAccessToken,
    ): AXSRequest<Unit, AXSChangePasswordError> {
        val request =
            requestCommonSettingsManager.create {
                AXSRequest(
                    accountsHostResolver.buildUrl("users/password", API_ACCOUNTS_VERSION),
                    AXSRequest.Method.POST,
                    body =
                        SetPasswordPayload(
                            userId,
                            newPassword,
                        ).let { jsonParser.toJson(it) },
                    parseSuccessData = { Unit },
                    parseErrorData = { errorCode, errorData ->
                        jsonParser.parseError(errorCode, errorData, AXSChangePasswordError::class)
                    },
                )
            }.addRequiredParameters().build()
        // Both authenticator calls mutate the request that was already built, which is why it is
        // held in a local value and returned only after they run.
        apiAuthenticator.addAuthorization(request, token)
        apiAuthenticator.addOtpAuthAuthorization(request)
        return request
    }

    /**
     * The region id is read from AXSRegionData.getCurrent() when the request is built, so a later
     * region change does not update a request that already exists.
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addRegion(): AXSRequest<Data, Error> {
        query[QUERY_REGION] = AXSRegionData.getCurrent().regionId
        return this
    }

    /**
     * Puts the configured credentials into the query in addition to the payload, and it is reached
     * only from createSocialSignInRequest.
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addOAuthParameters(): AXSRequest<Data, Error> {
        query[QUERY_CLIENT_ID] = config.clientId
        query[QUERY_CLIENT_SECRET] = config.clientSecret
        return this
    }

    /**
     * Query keys, path pieces and API versions shared by every request builder in this class.
     */
    companion object {
        private const val QUERY_ACCESS_TOKEN = "access_token"
        private const val QUERY_LOGIN_HASH = "loginHash"
        private const val QUERY_CLIENT_SECRET = "client_secret"
        private const val QUERY_CLIENT_ID = "clientId"
        private const val QUERY_REGION = "region"

        /**
         * The proxy prefix is joined directly with a version, so "proxy/" with "v3" gives
         * "proxy/v3" before the endpoint name is appended.
         */
        private const val API_PROXIED_PATH = "proxy/"
        private const val API_PROXIED_VERSION = "v2"
        private const val API_AUTH_VERSION = "v3"
        private const val API_ACCOUNTS_VERSION = "v1"
        private const val API_RESET_PASSWORD_VERSION = "v1"

        /**
         * Every sign-in variant, whether password, Facebook, Blizzard or Apple, posts to this one
         * endpoint and differs only in payload and query parameters.
         */
        private const val ENDPOINT_SIGN_IN = "flash/migrate/authenticate"
        private const val PARAM_FLASH_EMAIL = "flash_email"

        /**
         * AXS and AXS_CLIENT_ID are sent together in the sign-in and sign-up payloads, separately
         * from config.clientId.
         */
        private const val AXS = "axs"
        private const val AXS_CLIENT_ID = 1
    }
}

/*
 * Runs the legacy email, social and sign-up sign-in flows, plus a few account operations such as
 * password reset and migration email. Each public call builds a repository request and executes it
 * inside an AXSPendingResult. A returned sign-in response goes through processAuthResponse, which
 * flattens it into an AXSProcessAuthRequest and branches on its migration status. Both branches
 * then call addMfaRequirements, which turns the verification flags into pending requirements and a
 * final AuthStatus. Profile and password operations are handed to ProfileManager and the
 * state-layer AuthManager, and this class keeps no state of its own between calls.
 */
package com.belrelia.sdk.auth.legacy.managers

import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.api.auth.AXSOauth
import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.legacy.api.AuthRepository
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthRequirement
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthResponse
import com.belrelia.sdk.auth.legacy.api.auth.AXSMigrationStatus
import com.belrelia.sdk.auth.legacy.api.auth.AXSProcessAuthRequest
import com.belrelia.sdk.auth.legacy.api.auth.AXSSignInResponse
import com.belrelia.sdk.auth.legacy.api.auth.AXSTempToken
import com.belrelia.sdk.auth.legacy.api.auth.AuthStatus
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.state.AuthManager as AxsAuthStateManager
import com.belrelia.sdk.config.AXSSDKFeature
import com.belrelia.sdk.config.ClientConfigManager
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSRegionData
import org.koin.core.annotation.Provided
import org.koin.core.annotation.Single

/**
 * Registered as a single Koin instance, and ClientConfigManager comes from the surrounding
 * container rather than from this module's own definitions.
 */
@Single
class AuthManager internal constructor(
    private val repository: AuthRepository,
    @Provided private val clientConfigManager: ClientConfigManager,
    private val profileManager: ProfileManager,
    private val errorTracker: ErrorTracker,
    private val authManager: AxsAuthStateManager
) : BaseManager() {
    // region Public Methods
    fun signIn(
        email: String,
        password: String
    ): AXSPendingResult<AXSAuthResponse> =
        AXSPendingResult {
            // The call is executed synchronously inside the pending result's block, so nothing
            // reaches the network until the pending result is run.
            val apiResponse = repository.signIn(
                email,
                password
            ).execute()

            apiResponse.data?.let { data ->
                processAuthResponse(data, emptySet())
            } ?: run {
                // A 400 response is never reported to the error tracker. Any other code that
                // carries an error is tracked along with its response code, for example "response
                // code: 500".
                if (apiResponse.responseCode != 400) {
                    apiResponse.error?.let {
                        errorTracker.trackError(it, "response code: ${apiResponse.responseCode}")
                    }
                }
                // If the response has neither data nor an error, the failure falls back to the
                // shared Unauthorized error.
                Result.failure(
                    apiResponse.error ?: Unauthorized
                )
            }
        }

    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        isMarketingConsentAccepted: Boolean,
        acceptedLegalData: AXSLegalData?,
        location: AXSLocation?
    ): AXSPendingResult<AXSAuthResponse> =
        AXSPendingResult {
            val apiResponse = repository.signUp(
                firstName,
                lastName,
                email,
                password,
                isMarketingConsentAccepted,
                acceptedLegalData,
                location
            ).execute()

            // Unlike signIn, a failed sign-up is returned without being reported to the error
            // tracker.
            apiResponse.data?.let { data ->
                processAuthResponse(data, emptySet())
            } ?: Result.failure(
                apiResponse.error ?: Unauthorized
            )
        }

    fun signInWithFacebook(fbUserId: String, fbToken: String): AXSPendingResult<AXSAuthResponse> = AXSPendingResult {
        // All three social sign-ins share signInWithSocial, and the lambda defers building the
        // repository call until that helper invokes it.
        signInWithSocial {
            repository.signInWithFacebook(fbUserId, fbToken)
        }
    }

    fun signInWithBlizzard(blizzardToken: String, redirectUrl: String): AXSPendingResult<AXSAuthResponse> = AXSPendingResult {
        signInWithSocial {
            repository.signInWithBlizzard(blizzardToken, redirectUrl)
        }
    }

    fun signInWithApple(code: String, redirectUrl: String): AXSPendingResult<AXSAuthResponse> = AXSPendingResult {
        signInWithSocial {
            repository.signInWithApple(code, redirectUrl)
        }
    }

    fun sendMigrationEmail(email: String, token: AXSTempToken): AXSPendingResult<Unit> =
        AXSPendingResult {
            val apiResponse = repository.sendMigrateEmail(email, token).execute()
            // The result is exactly what the response's own toResult conversion returns.
            apiResponse.toResult()
        }

    fun sendResetPasswordEmail(email: String): AXSPendingResult<Unit> =
        AXSPendingResult {
            val apiResponse = repository
                .resetPassword(email)
                .execute().toResult()

            // The result is unwrapped and then wrapped again as Unit. On a failed Result,
            // exceptionOrNull is always non-null, so the !! cannot throw here.
            if (apiResponse.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(apiResponse.exceptionOrNull()!!)
            }
        }

    /**
     * Loads the profile and yields true only if a linked flash user belongs to
     * AXSRegionData.current. An empty list gives false, and nothing here stores the value.
     */
    fun updateFlashAccountMigrationRequirement(token: AXSAccessToken): AXSPendingResult<Boolean> =
        profileManager.loadUserProfile(token).map { profile ->
            val flashUser = profile.linkedFlashUsers.find { user ->
                user.region == AXSRegionData.current
            }
            flashUser != null
        }

    fun setNewPassword(userId: String, password: String, token: AXSAccessToken): AXSPendingResult<Unit> = authManager.createNewPassword(userId, password, token)

    /**
     * Copies only the access and refresh tokens out of the OAuth payload.
     */
    internal fun parseOAuth(oauth: AXSOauth) =
        AXSAccessToken(oauth.accessToken, oauth.refreshToken)
    // endregion

    private suspend fun signInWithSocial(call: () -> AXSCall<AXSSignInResponse, AXSSignInError>): Result<AXSAuthResponse> {
        // On success, social responses always carry the CorrectEmail requirement and run with
        // multiFactorAuthSupported false. That means an unverified email or a stale password adds
        // nothing, while an unrecognized device or a missing OTP still adds requirements.
        val apiResponse = call().execute().toResult()

        return apiResponse.fold(
            onSuccess = { data ->
                processAuthResponse(data, setOf(AXSAuthRequirement.CorrectEmail), multiFactorAuthSupported = false)
            },
            onFailure = { Result.failure(it) }
        )
    }

    /**
     * A non-blank OAuth access token takes priority. Only when it is blank is loginHash used, and
     * loginHash must then be non-null or the !! throws.
     */
    private fun parseToken(response: AXSSignInResponse): AXSTempToken {
        response.oauth.let {
            if (it.accessToken.isNotBlank()) {
                return AXSTempToken.AccessToken(parseOAuth(it))
            }
        }
        return AXSTempToken.LoginHash(response.loginHash!!)
    }

    private fun processAuthResponse(
        data: AXSSignInResponse,
        requirements: Set<AXSAuthRequirement> = emptySet(),
        multiFactorAuthSupported: Boolean = true
    ): Result<AXSAuthResponse> {
        val token = parseToken(data)

        val emailList = data.email
        val userId = data.userId
        val firstName = data.firstName
        val lastName = data.lastName
        val clientId = data.axsClientId
        val validations = data.validations
        // Only the first validated phone number is kept, and it is null when the list is empty or
        // missing.
        val phoneNumber = validations?.phoneNumbers?.firstOrNull()
        val numOfCodesSent = data.emailsSent

        // Values from validations win over the top-level fields. When both are null the user is
        // treated as verified, with a non-stale password.
        val isEmailVerified = validations?.emailVerified ?: data.emailVerified ?: true
        val isPasswordStale = validations?.stalePassword ?: data.stalePassword ?: false
        // A missing device flag counts as recognized, so on its own it adds no email verification.
        val isDeviceRecognized = validations?.deviceVerified ?: true

        // The OTP flag counts only when OtpSignIn is enabled. For example, otpVerified=false with
        // the feature disabled becomes true, and no Otp requirement is added.
        val otpVerifiedParam = validations?.otpVerified?.takeIf {
            clientConfigManager.isFeatureEnabled(AXSSDKFeature.OtpSignIn)
        } ?: true

        val marketingConsent = data.codeMessage
        val acceptedLegalData = data.consent

        // Arguments are positional, so their order must match the AXSProcessAuthRequest
        // constructor exactly.
        val authRequest = AXSProcessAuthRequest(
            token,
            emailList,
            firstName,
            lastName,
            clientId,
            marketingConsent,
            userId,
            phoneNumber,
            numOfCodesSent,
            multiFactorAuthSupported,
            isEmailVerified,
            isPasswordStale,
            isDeviceRecognized,
            otpVerifiedParam,
            requirements,
            acceptedLegalData
        )

        // Three statuses count as successful authentication, and FS_ACCOUNT_NOT_LINKED adds a
        // migration step. Every other status fails with a bare Throwable that has no message.
        return when (data.migrationStatus) {

            // authentication successful
            AXSMigrationStatus.FS_ACCOUNT_LINKED,
            AXSMigrationStatus.MULTIPLE_FS_ACCOUNTS,
            AXSMigrationStatus.FLASH_LOGIN_FAILED -> Result.success(
                processSuccessStatus(authRequest)
            )

            // authentication requires a migration step but has a response
            AXSMigrationStatus.FS_ACCOUNT_NOT_LINKED -> Result.success(processMigrationRequiredStatus(authRequest))

            else -> Result.failure(Throwable())
        }
    }

    private fun processSuccessStatus(request: AXSProcessAuthRequest): AXSAuthResponse {
        // The status is Authenticated only if no requirement remains after the MFA additions. Any
        // requirement passed in, such as CorrectEmail, already keeps the status pending.
        val reqs = addMfaRequirements(request)

        val pendingRequirements = reqs.requirements

        val status = if (pendingRequirements.isNotEmpty()) {
            AuthStatus.HasPendingRequirements(pendingRequirements)
        } else {
            AuthStatus.Authenticated
        }

        return AXSAuthResponse(
            status,
            request.userId,
            request.email,
            request.firstName,
            request.lastName,
            request.clientId,
            request.codeMessage,
            request.isEmailVerified,
            request.isPasswordStale,
            request.isDeviceRecognized,
            request.phoneNumber,
            request.token,
            pendingRequirements,
            request.verifyEmailAttempts,
            reqs.verifyEmailForDeviceRecognition,
            request.marketingConsent
        )
    }

    private fun processMigrationRequiredStatus(request: AXSProcessAuthRequest): AXSAuthResponse {
        val reqs = addMfaRequirements(request)

        // Migration is left out while VerifyEmail is pending, so one of the two is always present.
        // The status here can therefore never be Authenticated.
        val pendingRequirements = reqs.requirements.toMutableSet()
        if (!pendingRequirements.contains(AXSAuthRequirement.VerifyEmail)) {
            pendingRequirements.add(AXSAuthRequirement.Migration)
        }

        val status = AuthStatus.HasPendingRequirements(pendingRequirements)

        return AXSAuthResponse(
            status,
            request.userId,
            request.email,
            request.firstName,
            request.lastName,
            request.clientId,
            request.codeMessage,
            request.isEmailVerified,
            request.isPasswordStale,
            request.isDeviceRecognized,
            request.phoneNumber,
            request.token,
            pendingRequirements,
            request.verifyEmailAttempts,
            reqs.verifyEmailForDeviceRecognition,
            request.marketingConsent
        )
    }

    /**
     * Starts from the caller's requirements and adds VerifyEmail, UpdatePassword and Otp as
     * needed. Example: MFA supported, email unverified, device recognized and OTP verified gives
     * VerifyEmail, a second flag of true and a third flag of false.
     */
    private fun addMfaRequirements(data: AXSProcessAuthRequest): MfaRequirements {
        val pendingRequirements = data.requirements.toMutableSet()
        // The email and password checks apply only when multi-factor auth is supported, so social
        // sign-ins skip both.
        val verifyEmailRequirementRequired = data.multiFactorAuthSupported &&
                !data.isEmailVerified
        val updatePassRequirementRequired = data.multiFactorAuthSupported &&
                data.isPasswordStale
        // Despite its name, this value is true when the device is recognized.
        val deviceVerificationReq = data.isDeviceRecognized
        val otpVerified = data.otpVerified

        // An unrecognized device requires email verification whether or not multi-factor auth is
        // supported. For example, a social sign-in from an unknown device still gets VerifyEmail.
        val verifyEmailForDeviceRecognition = verifyEmailRequirementRequired || !deviceVerificationReq

        if (verifyEmailForDeviceRecognition) {
            pendingRequirements.add(AXSAuthRequirement.VerifyEmail)
        }
        if (updatePassRequirementRequired) {
            pendingRequirements.add(AXSAuthRequirement.UpdatePassword)
        }
        // This value was already forced to true when the OtpSignIn feature is off.
        if (!data.otpVerified) {
            pendingRequirements.add(AXSAuthRequirement.Otp)
        }

        // the last flag is set only when the email has to be verified because the device was not recognized
        return MfaRequirements(
            pendingRequirements,
            verifyEmailForDeviceRecognition || updatePassRequirementRequired || !otpVerified,
            !(deviceVerificationReq || verifyEmailRequirementRequired)
        )
    }

    companion object {
        /**
         * Used as the failure whenever a sign-in or sign-up response carries neither data nor an
         * error.
         */
        private val Unauthorized = AXSAuthorizationApiError.unauthorized
    }
}

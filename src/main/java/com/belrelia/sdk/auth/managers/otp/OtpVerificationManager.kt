package com.belrelia.sdk.auth.managers.otp

import com.belrelia.sdk.auth.api.verification.VerificationRepository
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.cache.ProtectedActionTokenData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.time.TimeProvider
import kotlin.time.Duration.Companion.minutes
import org.koin.core.annotation.Single

/**
 * Koin keeps one shared instance, so currentPhoneNumber is seen by every caller.
 */
@Single
internal class OtpVerificationManager(
    private val repository: VerificationRepository,
    private val profileManager: ProfileManager,
    private val cacheManager: CacheManager,
    private val timeProvider: TimeProvider,
) : BaseManager() {
    /**
     * The phone number returned by the last successful [getDeviceInfo] call.
     */
    var currentPhoneNumber: AXSAccountPhoneNumber? = null
        private set

    // region OTP Session Management
    internal val currentOtpSession: ProtectedActionTokenData?
        get() =
            cacheManager.protectedActionToken.data.value?.takeIf {
                // Valid while elapsed time is at most 60 minutes, inclusive: with retrievedAt = 0,
                // a reading at 3,600,000 ms still returns the session and 3,600,001 ms returns
                // null. An expired token stays in the cache; it is only filtered out here.
                timeProvider.currentTimeInMillis - it.retrievedAt <= OTP_SESSION_EXPIRATION_TIME.inWholeMilliseconds
            }
    // endregion

    /**
     * Retrieves the phone number associated with the current device and stores it in [currentPhoneNumber].
     */
    fun getDeviceInfo(): AXSPendingResult<AXSAccountPhoneNumber> =
        AXSPendingResult {
            // A failure leaves the previous currentPhoneNumber unchanged.
            val response = repository.getDeviceInfo().execute()
            val error = response.error
            (if (error != null) Result.failure<AXSAccountPhoneNumber>(error) else Result.success(response.data ?: return@AXSPendingResult Result.failure(Throwable())))
                .onSuccess { currentPhoneNumber = it }
        }

    /**
     * Sends an OTP to the provided phone number using the specified mode and, on success,
     * caches the returned value as the current OTP session.
     *
     * @param phoneNumber The phone number to receive the OTP.
     * @param mode The mode used to deliver the OTP.
     */
    fun sendOtp(
        phoneNumber: AXSAccountPhoneNumber,
        mode: AXSOtpMode,
    ): AXSPendingResult<String> =
        AXSPendingResult {
            repository.sendOtp(phoneNumber, mode).toVerificationResult()
                .onSuccess {
                    // Stores the send time, so expiry counts from this send. Any earlier session
                    // is replaced.
                    cacheManager.protectedActionToken.setData(
                        ProtectedActionTokenData(
                            it,
                            timeProvider.currentTimeInMillis,
                            phoneNumber,
                            mode,
                        ),
                    )
                }
        }

    /**
     * Verifies the OTP provided by the user.
     *
     * On success, clears the cached OTP session.
     *
     * @param code The OTP entered by the user.
     * @param mfaId The identifier of the OTP request to verify.
     * @param existingDevice Whether the device is an existing one.
     */
    fun verifyOtp(
        code: String,
        mfaId: String,
        existingDevice: Boolean,
    ): AXSPendingResult<String> =
        AXSPendingResult {
            // The session is cleared only on success; a failed verification keeps it for another
            // attempt.
            repository
                .verifyOtp(code, mfaId, existingDevice)
                .toVerificationResult()
                .onSuccess { cacheManager.protectedActionToken.setData(null) }
        }

    /**
     * Determines whether the current account is allowed to perform an ownership transfer involving the specified tickets.
     *
     * Transfers are only allowed if:
     * - The user has OTP transfer bypass enabled, or
     * - All tickets in the provided list have [AXSTicket.isOTPExempt] set to true and at least one such ticket exists.
     *
     * @param tickets The list of [AXSTicket] objects the user intends to transfer.
     * @return `true` if ownership transfer is allowed, `false` otherwise.
     */
    fun isTransferAllowed(tickets: List<AXSTicket>): Boolean {
        // A null profile or null flag counts as no bypass.
        val bypassOtpTransfer = profileManager.profile?.bypassOtpTransfer == true
        // The isNotEmpty check is needed because all() is true for an empty list, which would
        // otherwise allow a transfer with no tickets.
        val eligibleForTransfer = tickets.isNotEmpty() && tickets.all { it.isOTPExempt }
        return bypassOtpTransfer || eligibleForTransfer
    }

    // Executes the call and maps its error to a failure, otherwise its data to a success.
    private suspend fun <T, E : Throwable> AXSCall<T, E>.toVerificationResult(): Result<T> {
        val response = execute()
        val error = response.error
        // An error wins over data; when there is no error, data is wrapped as is.
        return if (error != null) Result.failure(error) else Result.success(response.data as T)
    }

    companion object {
        /**
         * The duration for which an initiated OTP session is considered valid.
         */
        private val OTP_SESSION_EXPIRATION_TIME = 60.minutes
    }
}

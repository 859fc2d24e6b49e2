/*
 * Runs a multi-step flow to replace the account's MFA phone number. It starts a verification by
 * SMS or email, proves control of the current device by OTP or email, then sends and checks an OTP
 * for the new number. An in-memory Session carries the tokens between calls, and each started
 * session is also cached by method so resumeVerifiedSession can restore it. Every step runs
 * through withSession, which fails with SessionNotInitializedException when there is no session or
 * the session has expired.
 */
package com.belrelia.sdk.auth.managers.device

import com.belrelia.sdk.auth.api.device.ChangeMfaDeviceRepository
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.managers.otp.OtpVerificationManager
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSDeviceVerificationMethod
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSRemainingVerificationAction
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.time.TimeProvider
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import org.koin.core.annotation.Single

@Single
internal class ChangeMfaDeviceManager(
    private val repository: ChangeMfaDeviceRepository,
    private val cacheManager: CacheManager,
    private val verificationManager: OtpVerificationManager,
    private val timeProvider: TimeProvider,
) : BaseManager() {

    /**
     * Null until start or resumeVerifiedSession sets it; clear and a successful verifyNewNumberOtp
     * reset it.
     */
    private var currentSession: Session? = null

    fun clear() {
        currentSession = null

        // Both cache slots are emptied so a later resume cannot bring back an ended flow.
        cacheManager.changePhoneNumberEmailSession.data = null
        cacheManager.changePhoneNumberSmsSession.data = null
    }

    // Restores a cached, non-expired session, preferring one whose current device is already verified.
    suspend fun resumeVerifiedSession(): SessionState? {
        // Expired sessions are dropped first. For example, an SMS session from 10 minutes ago is
        // kept and an email one from 40 minutes ago is dropped. Because SMS is listed first, it
        // wins when both sessions have the same state.
        val storedSessions = listOfNotNull(
            cacheManager.changePhoneNumberSmsSession.data,
            cacheManager.changePhoneNumberEmailSession.data
        ).filter { isSessionValid(it.startedAt) }

        val sessionsWithStates = storedSessions.map {
            // Each kept session costs one remote call to learn its state.
            if (isSessionVerified(it)) {
                SessionState.Verified(it)
            } else {
                SessionState.Started(it)
            }
        }

        sessionsWithStates
            .firstNotNullOfOrNull { it as? SessionState.Verified }
            ?.let {
                // The flag must be set here because the Session(saved) constructor leaves it
                // false, and sendNewNumberOtp checks it.
                currentSession = Session(it.session).copy(currentDeviceVerified = true)
                return@resumeVerifiedSession it
            }

        sessionsWithStates
            .firstNotNullOfOrNull { it as? SessionState.Started }
            ?.let {
                currentSession = Session(it.session).copy(currentDeviceVerified = false)

                return@resumeVerifiedSession it
            }

        return null
    }

    // A session counts as verified when the only remaining action is OK; errors count as not verified.
    private suspend fun isSessionVerified(savedSession: ChangeMfaDeviceSession): Boolean {
        // A failed call gives null and so false, which means an error makes the session look only
        // started rather than dropped.
        return repository.getRemainingVerificationActions(savedSession.verificationToken).execute().toResult()
            .getOrNull()?.firstOrNull() == AXSRemainingVerificationAction.OK
    }

    fun start(method: AXSDeviceVerificationMethod): AXSPendingResult<Unit> {
        return AXSPendingResult {
            // State is stored only when init succeeds; a failure leaves the previous session and
            // cache as they were.
            repository.initVerification(method).execute().toResult().map {
                val session = ChangeMfaDeviceSession(
                    verificationToken = it.token,
                    mfaId = it.mfaId,
                    startedAt = timeProvider.currentTimeInMillis
                )
                // Each method has its own cache slot, so starting one method does not remove the
                // other method's cached session.
                when (method) {
                    AXSDeviceVerificationMethod.Email -> {
                        cacheManager.changePhoneNumberEmailSession.data = session
                    }
                    AXSDeviceVerificationMethod.SMS -> {
                        cacheManager.changePhoneNumberSmsSession.data = session
                    }
                }
                // A fresh Session resets sendOtpToken and the verified flag to their defaults.
                currentSession = Session(session)
            }
        }
    }

    fun sendOtp(mode: AXSOtpMode): AXSPendingResult<String> = AXSPendingResult {
        // The OTP goes only to the verification manager's current phone number, and only when its
        // id equals the session's mfaId; otherwise the step fails with
        // PhoneNumberNotFoundException.
        withSession { session ->
            withPhoneNumber(session.mfaId) { accountPhoneNumber ->
                repository.sendOtp(
                    token = session.verificationToken,
                    accountPhoneId = accountPhoneNumber,
                    otpMode = mode
                ).execute().toResult().onSuccess {
                    // The returned token is kept for verifyOtp and is also handed back to the
                    // caller.
                    updateSession { copy(sendOtpToken = it) }
                }
            }
        }
    }

    fun verifyOtp(code: String): AXSPendingResult<Unit> {
        return AXSPendingResult {
            withSession { session ->
                val sendOtpToken = session.sendOtpToken ?: return@withSession Result.failure(OtpNotRequestedException())
                repository.verifyOtp(
                    value = code,
                    sendOtpToken = sendOtpToken,
                    token = session.verificationToken
                ).execute().toResult().mapCatching {
                    // A false reply becomes a failure, so the device stays unverified.
                    if (!it) throw Throwable()
                }.onSuccess {
                    updateSession { copy(currentDeviceVerified = true) }
                }
            }
        }
    }

    /**
     * This step only triggers the email and discards the reply; whether the device is verified is
     * learned later from getEmailVerificationStatus.
     */
    fun sendEmail() = AXSPendingResult {
        withSession { session ->
            repository.sendEmail(session.verificationToken).execute().toResult().map { }
        }
    }

    fun getEmailVerificationStatus() = AXSPendingResult {
        withSession { session ->
            repository.getRemainingVerificationActions(session.verificationToken).execute().toResult()
                .mapCatching {
                    // The step fails only while Email is the first remaining action. Any other
                    // first action, or an empty list, counts as verified: [Email, OK] fails, and
                    // [] succeeds.
                    if (it.firstOrNull() == AXSRemainingVerificationAction.Email) throw Throwable()
                }.onSuccess {
                    updateSession { copy(currentDeviceVerified = true) }
                }
        }
    }
    fun sendNewNumberOtp(newNumber: AXSAccountPhoneNumber, mode: AXSOtpMode) = AXSPendingResult {
        withSession { session ->
            val verificationToken = session.takeIf { it.currentDeviceVerified }?.verificationToken
                ?: return@withSession Result.failure(CurrentPhoneNumberNotVerifiedException())
            val initResult = repository.initFinalization(verificationToken, newNumber).execute()
                .toResult()
                .mapCatching {
                    if (!it) throw Throwable()
                }
            // The finalization OTP is sent only after initFinalization returns true; a false reply
            // or an error is returned as it is.
            if (initResult.isFailure) return@withSession initResult
            repository.sendFinalizationOtp(verificationToken, mode).execute().toResult()
                .mapCatching {
                    if (!it) throw Throwable()
                }
        }
    }

    fun verifyNewNumberOtp(code: String) = AXSPendingResult {
        withSession { session ->
            repository.verifyFinalizationOtp(session.verificationToken, code).execute().toResult().mapCatching {
                if (!it) throw Throwable()
            }.onSuccess {
                // Success ends the flow, so any later step fails until start is called again.
                clear()
            }
        }
    }

    private suspend fun <T> withSession(
        block: suspend (Session) -> Result<T>
    ): Result<T> {
        // A session is used only while its age is under the limit.
        return currentSession
            ?.takeIf { isSessionValid(it.startedAt) }
            ?.let { session ->
                block(session)
            } ?: Result.failure(SessionNotInitializedException())
    }

    private fun isSessionValid(startedAt: Long): Boolean {
        // Example: a session started at 1,000,000 ms and checked at 2,800,000 ms is exactly 30
        // minutes old, which is not less than the limit, so it counts as expired.
        return timeProvider.currentTimeInMillis.milliseconds - startedAt.milliseconds < SESSION_EXPIRATION_TIME
    }

    private suspend fun <T> withPhoneNumber(
        mfaId: String?,
        block: suspend (AXSAccountPhoneNumber) -> Result<T>
    ): Result<T> {
        return verificationManager.currentPhoneNumber
            ?.takeIf { it.id == mfaId }
            ?.let { accountPhoneNumber ->
                block(accountPhoneNumber)
            } ?: Result.failure(PhoneNumberNotFoundException())
    }

    private fun updateSession(block: Session.() -> Session) {
        // When there is no session, a default one is built with startedAt 0, and withSession then
        // treats it as expired.
        currentSession = block(currentSession ?: Session())
    }

    private data class Session(
        val verificationToken: String = "",
        val startedAt: Long = 0L,
        val mfaId: String? = null,
        val sendOtpToken: String? = null,
        val currentDeviceVerified: Boolean = false,
    ) {
        constructor(saved: ChangeMfaDeviceSession) : this(
            verificationToken = saved.verificationToken,
            startedAt = saved.startedAt,
            mfaId = saved.mfaId
        )
    }

    companion object {
        /**
         * This is the longest age a session may have and still be used or restored.
         */
        private val SESSION_EXPIRATION_TIME = 30.minutes
    }
}

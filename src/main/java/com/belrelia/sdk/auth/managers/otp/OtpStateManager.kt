package com.belrelia.sdk.auth.managers.otp

import com.belrelia.sdk.auth.managers.AXSRequestOtpResponse
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.time.TimeProvider
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Paces the sending of one-time codes: a new code can be asked for [RESEND_DELAY] after the last
 * one, and after [MAX_ATTEMPTS] codes no more for [MAX_ATTEMPTS_BLOCK].
 */
class OtpStateManager(private val timeProvider: TimeProvider) {

    private var attempts = 0
    private var lastAttemptAt: Long? = null

    /**
     * Counts a code request; only a sent code counts. When the server tells how many codes it has
     * sent, its count wins.
     */
    fun saveRequestOtpAttempt(result: Result<*>) {
        result.onSuccess { response ->
            attempts = maxOf(attempts + 1, (response as? AXSRequestOtpResponse)?.resendsCount ?: 0)
            lastAttemptAt = timeProvider.currentTimeInMillis
        }
    }

    fun getResendState(): OtpBaseContract.CodeSendingState {
        val last = lastAttemptAt ?: return OtpBaseContract.CodeSendingState.Available
        val elapsed = (timeProvider.currentTimeInMillis - last).milliseconds
        if (attempts >= MAX_ATTEMPTS) {
            if (elapsed < MAX_ATTEMPTS_BLOCK) {
                return OtpBaseContract.CodeSendingState.MaxAttemptsReached(MAX_ATTEMPTS_BLOCK - elapsed)
            }
            attempts = 0
        }
        return if (elapsed < RESEND_DELAY) {
            OtpBaseContract.CodeSendingState.TemporaryBlocked(RESEND_DELAY - elapsed, MAX_ATTEMPTS - attempts)
        } else {
            OtpBaseContract.CodeSendingState.Available
        }
    }

    fun clear() {
        attempts = 0
        lastAttemptAt = null
    }

    companion object {
        val RESEND_DELAY = 30.seconds
        val MAX_ATTEMPTS_BLOCK = 30.minutes
        const val MAX_ATTEMPTS = 5
    }
}

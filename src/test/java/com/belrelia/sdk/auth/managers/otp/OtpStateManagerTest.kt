/*
 * Steps a hand-driven clock through OtpStateManager's resend states. A TimeProvider that reports
 * the mutable now lets each test move time by adding to it rather than waiting. A request outcome
 * is recorded with saveRequestOtpAttempt, then getResendState is read against the clock. JUnit
 * makes a new instance, clock and manager for each test.
 */
package com.belrelia.sdk.auth.managers.otp

import com.belrelia.sdk.auth.managers.AXSRequestOtpResponse
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.CodeSendingState
import com.belrelia.sdk.time.TimeProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/** The pacing rules of one-time code requests that the OTP screens rest on. */
class OtpStateManagerTest {

    /**
     * Milliseconds. Both currentTime and currentTimeInMillis return this value, so they stay in
     * step.
     */
    private var now = 1_000_000L
    private val clock = object : TimeProvider {
        override val currentTime: Date get() = Date(now)
        override val currentTimeInMillis: Long get() = now
        override fun getCurrentTimezoneOffset() = 0
        override fun isToday(date: Date) = true
        override fun isBeforeToday(date: Date) = false
    }
    private val manager = OtpStateManager(clock)

    @Test
    fun resendWaitsAfterASentCodeAndFailedRequestsDoNotCount() {
        assertEquals(CodeSendingState.Available, manager.getResendState())
        manager.saveRequestOtpAttempt(Result.failure<Unit>(Exception("refused")))
        assertEquals(CodeSendingState.Available, manager.getResendState())

        // A successful request starts the resend wait. Ten seconds in, 20 are left, so the wait is
        // 30 seconds and ends exactly when the next 20 pass.
        manager.saveRequestOtpAttempt(Result.success(AXSRequestOtpResponse(resendsCount = 1, mfaToken = "t")))
        now += 10.seconds.inWholeMilliseconds
        val blocked = manager.getResendState()
        assertTrue(blocked is CodeSendingState.TemporaryBlocked)
        assertEquals(20.seconds, (blocked as CodeSendingState.TemporaryBlocked).unblockedIn)

        now += 20.seconds.inWholeMilliseconds
        assertEquals(CodeSendingState.Available, manager.getResendState())
    }

    @Test
    fun tooManyCodesBlockSendingUntilTheBlockEndsOrTheFlowIsCleared() {
        // Reaching MAX_ATTEMPTS resends blocks sending. One minute in, 29 remain, which makes a
        // 30-minute block that is over at exactly 30 minutes.
        manager.saveRequestOtpAttempt(Result.success(AXSRequestOtpResponse(resendsCount = OtpStateManager.MAX_ATTEMPTS, mfaToken = "t")))
        now += 1.minutes.inWholeMilliseconds
        val state = manager.getResendState()
        assertTrue(state is CodeSendingState.MaxAttemptsReached)
        assertEquals(29.minutes, (state as CodeSendingState.MaxAttemptsReached).unblockedIn)

        now += 29.minutes.inWholeMilliseconds
        assertEquals(CodeSendingState.Available, manager.getResendState())

        manager.saveRequestOtpAttempt(Result.success(AXSRequestOtpResponse(resendsCount = OtpStateManager.MAX_ATTEMPTS, mfaToken = "t")))
        // clear lifts a fresh block at once, without moving the clock.
        manager.clear()
        assertEquals(CodeSendingState.Available, manager.getResendState())
    }
}

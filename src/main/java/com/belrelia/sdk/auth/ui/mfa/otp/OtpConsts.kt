package com.belrelia.sdk.auth.ui.mfa.otp

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Timings of the one-time code screens.
 */
object OtpConsts {
    /** How often the resend countdown is refreshed. */
    val TIMER_TICK_PERIOD = 1.seconds

    /** Pause after the last digit is typed before the code is submitted. */
    val CODE_SUBMISSION_DELAY = 300.milliseconds
}

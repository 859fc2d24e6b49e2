package com.belrelia.sdk.auth.ui.mfa.otp

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.ui.UIMessage
import kotlin.time.Duration

/**
 * What the one-time code screens (phone number entry and code verification) share.
 */
object OtpBaseContract {

    /**
     * A phone number as entered or saved; [id] is its mfa id when it is already on the account.
     */
    data class PhoneNumber(
        val countryCode: Int,
        val number: String,
        val id: String? = null,
    ) {
        constructor(phone: AXSAccountPhoneNumber) : this(phone.countryCode, phone.number, phone.id)
    }

    /**
     * Whether a new code can be sent now, or how long until it can.
     */
    sealed class CodeSendingState {
        data object Idle : CodeSendingState()
        data object Loading : CodeSendingState()
        data object Available : CodeSendingState()
        data class TemporaryBlocked(val unblockedIn: Duration, val attemptsLeft: Int? = null) : CodeSendingState()
        data class MaxAttemptsReached(val unblockedIn: Duration, val attemptsLeft: Int? = null) : CodeSendingState()
    }

    sealed class Message : UIMessage {
        /** The user left the one-time code flow. */
        data object Cancelled : Message()
    }
}

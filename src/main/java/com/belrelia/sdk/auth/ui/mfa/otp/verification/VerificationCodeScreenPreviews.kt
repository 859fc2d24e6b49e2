package com.belrelia.sdk.auth.ui.mfa.otp.verification

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf

// Preview: default state with only a phone number
@Suppress("ObjectPropertyName")
internal var phoneNumberPreview: @Composable () -> Unit = {
    UI(state = VerificationCodeContract.State(phoneNumber = flowOf(value = "888-888-8888")))
}

// Preview: resending temporarily blocked
@Suppress("ObjectPropertyName")
internal var temporaryBlockedPreview: @Composable () -> Unit = {
    UI(
        state = VerificationCodeContract.State(
            phoneNumber = flowOf(value = "888-888-8888"),
            sendNewCodeState = MutableStateFlow(
                OtpBaseContract.CodeSendingState.TemporaryBlocked(
                    30.toDuration(unit = DurationUnit.SECONDS),
                    null
                )
            )
        )
    )
}

// Preview: maximum resend attempts reached
@Suppress("ObjectPropertyName")
internal var maxAttemptsReachedPreview: @Composable () -> Unit = {
    UI(
        state = VerificationCodeContract.State(
            phoneNumber = flowOf(value = "888-888-8888"),
            sendNewCodeState = MutableStateFlow(
                OtpBaseContract.CodeSendingState.MaxAttemptsReached(
                    30.toDuration(unit = DurationUnit.MINUTES),
                    null
                )
            )
        )
    )
}

/*
 * Builds the verification-method screen's state from the current phone number and the profile
 * email, keeps the picked method in the state's own flow, and on Save posts that method to the
 * message queue for the change-phone-number flow to act on.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.verification

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.otp.OtpVerificationManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

/**
 * The user picks how the current device is verified; the choice goes to the change-phone-number
 * flow, which opens the next step.
 */
@KoinViewModel
internal class CurrentDeviceVerificationViewModel(
    private val profileManager: ProfileManager,
    private val otpVerificationManager: OtpVerificationManager,
    private val messageQueue: MessageQueue,
) : BaseFlowViewModel<
        CurrentDeviceVerificationContract.State,
        CurrentDeviceVerificationContract.Event,
        CurrentDeviceVerificationContract.Effect
        >() {

    override fun createInitialState(): CurrentDeviceVerificationContract.State {
        // The profile may be null, which leaves the email empty; the phone number held by the OTP
        // manager wins over the profile's.
        val profile = profileManager.getProfile()
        return CurrentDeviceVerificationContract.State(
            phone = otpVerificationManager.currentPhoneNumber ?: profile?.phone,
            email = profile?.email.orEmpty(),
        )
    }

    public override fun handleEvent(event: CurrentDeviceVerificationContract.Event) {
        super.handleEvent(event)
        when (event) {
            is CurrentDeviceVerificationContract.Event.ChangeMethod -> state.selectedMethod.value = event.method
            // The method is read inside the launched coroutine, so it is SMS, the state's default,
            // unless a ChangeMethod event set another first.
            CurrentDeviceVerificationContract.Event.Save -> viewModelScope.launch {
                messageQueue.send(
                    CurrentDeviceVerificationContract.Message.DeviceVerificationMethodChosen(state.selectedMethod.value)
                )
            }
        }
    }
}

/*
 * Drives the OTP phone-number screen. The starting input comes from the in-memory OTP session: a
 * saved phone if there is one, and a country looked up from its code. UI events update that input,
 * toggle the delivery mode, send a code or cancel. Sending goes through a manager chosen by the
 * session's otpTarget, and asyncLoader writes progress and the resulting resend state into
 * codeSendingState, the same flow the screen state exposes. A successful send posts
 * PhoneNumberEntered and navigates back.
 */
package com.belrelia.sdk.auth.ui.mfa.otp.phone

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.auth.ui.mfa.otp.OtpManagerProvider
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract.Effect
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract.Event
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract.InputState
import com.belrelia.sdk.models.Country
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidation
import com.belrelia.sdk.utils.CountriesSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class PhoneNumberViewModel(
    provider: OtpManagerProvider,
    private val otpSessionStorage: OtpSessionInMemoryStorage,
    private val countriesSource: CountriesSource,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader
) : BaseViewModel<PhoneNumberContract.State, PhoneNumberContract.Event, PhoneNumberContract.Effect>() {

    /**
     * Fixed at construction: editing is allowed when the session permits it or when the session
     * has no saved phone to keep.
     */
    private val isPhoneEditingAllowed = otpSessionStorage.allowPhoneEditing || otpSessionStorage.phone == null

    /**
     * Shared with the UI through State, and written both by the init query and by sendCode.
     */
    private val codeSendingState =
        MutableStateFlow<OtpBaseContract.CodeSendingState>(OtpBaseContract.CodeSendingState.Available)

    /**
     * Reads the live input each time, so dataReady is true only when the number is non-empty and
     * the selected country has a phone code.
     */
    private val inputValidation = InputValidation<Unit> {
        register { currentState.inputState.value.phoneNumber }.require { InputRequirements.notEmpty() }
        register { currentState.inputState.value.country.phoneCode }.require { InputRequirements.notNull() }
    }

    private val manager = provider.invoke(otpSessionStorage.otpTarget)

    /**
     * Sets dataReady for the prefilled input, then fetches the resend state; a failure shows an
     * error with no exception attached.
     */
    init {
        setState { copy(dataReady = inputValidation.isReady()) }
        viewModelScope.launch {
            manager.getResendState().execute()
                .onSuccess { codeSendingState.value = it }
                .onFailure { setEffect { Effect.ShowError(e = null) } }
        }
    }

    /**
     * With a saved phone, its number is prefilled and the country is looked up by its country
     * code, falling back to the default country if that lookup yields null. With no saved phone,
     * the input is "", the default country is used and the state is NoPhoneNumber.
     */
    override fun createInitialState(): PhoneNumberContract.State {
        val isPhoneEditingAllowed = isPhoneEditingAllowed
        val defaultPhoneNumber = otpSessionStorage.phone
        val allPhoneNumber = otpSessionStorage.phone?.let {
            PhoneNumberContract.PhoneNumberState.HasPhoneNumber(OtpBaseContract.PhoneNumber(it))
        } ?: PhoneNumberContract.PhoneNumberState.NoPhoneNumber
        val phoneNumber = (otpSessionStorage.phone)?.number ?: ""
        val country = (otpSessionStorage.phone)?.let { countriesSource.getByPhoneCode(it.countryCode) }
            ?: countriesSource.getDefaultCountry()
        val inputState = MutableStateFlow(
            PhoneNumberContract.InputState(
                phoneNumber = phoneNumber,
                country = country
            )
        )

        return PhoneNumberContract.State(
            phoneEditingEnabled = isPhoneEditingAllowed,
            savedNumber = defaultPhoneNumber,
            phoneNumberState = allPhoneNumber,
            inputState = inputState,
            codeSendingState = codeSendingState
        )
    }

    override fun handleEvent(event: PhoneNumberContract.Event) {
        super.handleEvent(event)
        when (event) {
            Event.SendCode -> sendCode()
            is Event.SetPhoneNumber -> savePhone(event.number)
            is Event.SetCountry -> saveCountry(event.country)
            Event.SwitchMode -> switchOtpMode()
            Event.DismissError -> setState { copy(error = null) }
            // Runs in a coroutine so the message-queue send can be made from it; the GoBack effect
            // is set before Cancelled is sent.
            Event.Cancel -> viewModelScope.launch {
                setEffect { Effect.GoBack }
                messageQueue.send(OtpBaseContract.Message.Cancelled)
            }
        }
    }

    /**
     * VoiceCall becomes TextMessage, and any other mode becomes VoiceCall.
     */
    private fun switchOtpMode() {
        setState {
            copy(
                selectedMode = when (selectedMode) {
                    AXSOtpMode.VoiceCall -> AXSOtpMode.TextMessage
                    else -> AXSOtpMode.VoiceCall
                }
            )
        }
    }

    private fun savePhone(phone: String) {
        updateInput { copy(phoneNumber = phone) }
    }

    private fun saveCountry(country: Country) {
        updateInput { copy(country = country) }
    }

    private fun sendCode() {
        // With no usable phone, sending silently does nothing.
        val phone = getPhoneNumber() ?: return

        asyncLoader.load(
            scope = viewModelScope,
            data = {
                manager.requestOtp(phone, currentState.selectedMode).execute()
            },
            flow = codeSendingState,
            onLoadingStarted = { OtpBaseContract.CodeSendingState.Loading },
            onLoadingFinished = { result ->
                val errorsSupported = manager.apiErrorsSupported().execute().getOrDefault(false)
                result.onSuccess {
                    messageQueue.send(PhoneNumberContract.Message.PhoneNumberEntered)
                    setEffect { Effect.GoBack }
                }.onFailure { exception ->
                    // The error details are only passed on when the API supports them
                    setEffect {
                        Effect.ShowError(
                            e = exception.takeIf { errorsSupported },
                        )
                    }
                }
                manager.getResendState().execute().getOrDefault(OtpBaseContract.CodeSendingState.Available)
            }
        )
    }

    /**
     * The input flow must be written before dataReady is recomputed, because validation reads
     * currentState.inputState.
     */
    private fun updateInput(block: InputState.() -> InputState) {
        currentState.inputState.value = currentState.inputState.value.block()

        setState { copy(dataReady = inputValidation.isReady()) }
    }

    private fun getPhoneNumber(): OtpBaseContract.PhoneNumber? {
        // Typed input is used only when editing is allowed and the number isn't blank, and it
        // keeps the saved phone's id. Otherwise the saved session phone is sent, and null results
        // only when neither exists. For example, with editing disallowed and a saved phone, the
        // saved phone is sent whatever was typed.
        val input = currentState.inputState.value.takeIf { isPhoneEditingAllowed }
            ?.takeIf { it.phoneNumber.isNotBlank() }

        return input?.let {
            OtpBaseContract.PhoneNumber(
                id = otpSessionStorage.phone?.id,
                countryCode = it.country.phoneCode,
                number = it.phoneNumber,
            )
        } ?: otpSessionStorage.phone?.let { OtpBaseContract.PhoneNumber(it) }
    }
}

/*
 * Runs the one-time-code entry screen: it keeps the code, failure count, submitting flag, error,
 * phone number and resend state in flows and combines them into the screen state. A timer polls
 * the resend state on each tick and stops once resending is available again, and each resend
 * restarts it. Typed codes are cut to six characters and checked by a length requirement and an
 * integer validator, and the first valid code is submitted on its own after a delay. A successful
 * submission sets GoBack and posts the cookie and token to the message queue. A failure stores the
 * error and raises the failure count.
 */
package com.belrelia.sdk.auth.ui.mfa.otp.verification

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.api.auth.AXSOtpError
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.auth.ui.mfa.otp.OtpConsts
import com.belrelia.sdk.auth.ui.mfa.otp.OtpManagerProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.tools.Timer
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidationFlow
import com.belrelia.sdk.ui.utils.input.InputValidators
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlin.time.Duration
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class VerificationCodeViewModel(
    otpSessionStorage: OtpSessionInMemoryStorage,
    provider: OtpManagerProvider,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader,
    private val timer: Timer,
) : BaseFlowViewModel<VerificationCodeContract.State, VerificationCodeContract.Event, VerificationCodeContract.Effect>() {

    /**
     * The manager is picked from the stored OTP target once, at construction.
     */
    private val otpInteractionManager: OtpInteractionManager = provider(otpSessionStorage.otpTarget)

    private val code = MutableStateFlow("")
    /**
     * Raised only when a submission fails; while it is zero, auto-submit stays armed and the
     * InitialSending or DataNotReady states are shown.
     */
    private val submissionAttemptsCount = MutableStateFlow(0)
    /**
     * Handed to the loader only for submissions; while true, the resend control reports Loading.
     */
    private val isSubmitting = MutableStateFlow(false)
    private val error = MutableStateFlow<Throwable?>(null)
    private val phoneNumber = MutableStateFlow("")
    private val codeSendingState =
        MutableStateFlow<OtpBaseContract.CodeSendingState>(OtpBaseContract.CodeSendingState.Available)

    private val inputValidation = InputValidationFlow<Unit> {
        register(code) {
            require { InputRequirements.length(REQUIRED_CODE_LENGTH) }
            require { InputValidators.isInt() }
        }
    }

    init {
        timer.tickInterval = OtpConsts.TIMER_TICK_PERIOD
        timer.start(viewModelScope)

        listen(
            timer.onTick.mapNotNull {
                // The resend state is polled on every timer tick. The timer stops as soon as
                // resending becomes Available again. A failed poll is skipped until the next tick.
                otpInteractionManager.getResendState().execute().getOrNull()
            }
        ) {
            codeSendingState.value = it
            if (it == OtpBaseContract.CodeSendingState.Available) {
                timer.stop()
            }
        }

        // Auto-submit once the code becomes valid, but only before the first attempt
        listen(
            state.codeSubmitAvailable.combine(
                submissionAttemptsCount
            ) { codeSubmitAvailable, submissionAttemptsCount ->
                codeSubmitAvailable && submissionAttemptsCount == 0
            }.distinctUntilChanged().filter { it }
        ) {
            // The combined flag passes distinctUntilChanged and the true filter, so this runs only
            // when it turns from false to true. Example: six digits give true and submit; the
            // submit fails and the count becomes 1, so the flag stays false and later valid codes
            // wait for SubmitCode.
            submitVerificationCode(OtpConsts.CODE_SUBMISSION_DELAY)
        }

        loadPhoneNumber()
    }

    override fun createInitialState(): VerificationCodeContract.State {
        // Only a MaxAttemptsReachedException disables submission; any other error leaves a valid
        // code submittable.
        return VerificationCodeContract.State(
            codeSubmitAvailable = inputValidation.isReady.combine(
                error
            ) { isReady, error ->
                isReady && error !is VerificationCodeContract.MaxAttemptsReachedException
            },
            codeSendingAttempt = isSubmitting.combine(
                submissionAttemptsCount
            ) { isSubmitting, count ->
                if (count == 0 && isSubmitting) {
                    // With count 0 and submitting, the state is InitialSending. With count 0 and
                    // idle, it is DataNotReady. After any failure, it is DataReady carrying the
                    // submitting flag.
                    VerificationCodeContract.CodeSendingAttempt.InitialSending
                } else if (count == 0) {
                    VerificationCodeContract.CodeSendingAttempt.DataNotReady
                } else {
                    VerificationCodeContract.CodeSendingAttempt.DataReady(isSubmitting)
                }
            },
            code = code,
            error = error,
            phoneNumber = phoneNumber,
            sendNewCodeState = codeSendingState.combine(
                isSubmitting
            ) { state, isSubmitting ->
                if (isSubmitting) {
                    // A running submission hides the polled resend state behind Loading.
                    OtpBaseContract.CodeSendingState.Loading
                } else {
                    state
                }
            },
        )
    }

    override fun handleEvent(event: VerificationCodeContract.Event) {
        super.handleEvent(event)
        when (event) {
            is VerificationCodeContract.Event.SetCode -> {
                // Longer input is cut, so a pasted "1234567" becomes "123456"; shorter input is
                // kept unchanged.
                code.value = event.code.take(REQUIRED_CODE_LENGTH)
            }

            VerificationCodeContract.Event.SubmitCode -> {
                submitVerificationCode()
            }

            VerificationCodeContract.Event.ResendCode -> {
                resendCode()
            }

            VerificationCodeContract.Event.Cancel -> {
                // Cancelled is sent in a coroutine while GoBack is set at once, so the effect does
                // not wait for the send.
                viewModelScope.launch {
                    messageQueue.send(OtpBaseContract.Message.Cancelled)
                }
                setEffect { VerificationCodeContract.Effect.GoBack }
            }
        }
    }

    private fun loadPhoneNumber() {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                otpInteractionManager.getUsedPhoneNumber().execute()
            },
            onLoadingFinished = { value ->
                if (value.isSuccess) {
                    // A missing phone gives an empty string; on failure the previous value,
                    // initially empty, is kept.
                    val phoneNumber = value.getOrNull()?.phone?.number.orEmpty()
                    this@VerificationCodeViewModel.phoneNumber.value = phoneNumber
                }
            },
        )
    }

    private fun resendCode() {
        // The timer restarts when loading finishes, whether or not the resend succeeded, so
        // polling resumes until resending is Available again.
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                otpInteractionManager.resendOtp().execute()
            },
            onLoadingFinished = {
                timer.start(viewModelScope)
            }
        )
    }

    /**
     * Manual submits use zero delay. Auto-submit passes CODE_SUBMISSION_DELAY, and the code is
     * read after the delay, so edits made during it are what gets sent.
     */
    private fun submitVerificationCode(delay: Duration = Duration.ZERO) {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                delay(delay)
                otpInteractionManager.submitVerificationCode(code = code.value).execute()
            },
            flow = isSubmitting,
            onLoadingFinished = { value ->
                if (value.isSuccess) {
                    // isSuccess was checked, so getOrThrow returns the value here.
                    val result = value.getOrThrow()
                    setEffect { VerificationCodeContract.Effect.GoBack }
                    messageQueue.send(
                        VerificationCodeContract.Message.VerificationCodeConfirmed(
                            cookie = result.otpCookie,
                            token = result.token,
                        )
                    )
                }
                value.exceptionOrNull()?.let {
                    // An AXSOtpError with maxRequestsReached is wrapped so the submit state can
                    // detect it; other errors are stored as they are.
                    error.value = if ((it as? AXSOtpError)?.maxRequestsReached == true) {
                        VerificationCodeContract.MaxAttemptsReachedException(it.message)
                    } else {
                        it
                    }
                    // Every failure counts, so after the first one auto-submit never fires again.
                    submissionAttemptsCount.value += 1
                }
            },
        )
    }

    companion object {
        /**
         * Used both to cut input and as the validated length.
         */
        const val REQUIRED_CODE_LENGTH = 6
    }
}

/*
 * Runs the email-verification step of a phone-number change: it sends a verification email on
 * creation, then polls the account's verification status until it is verified. A Timer calls
 * checkEmailStatus on each period. Both the send and check paths go through AsyncLoader, which
 * writes Loading and then the returned Idle into state flows, and those flows also block
 * overlapping requests. Polling pauses after each run of six unverified results and resumes on
 * ContinuePolling. A resend resets the unverified-result counter that both paths share.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.email

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberFlowProvider
import com.belrelia.sdk.auth.api.accounts.AXSSendChangePhoneNumberEmailError
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.tools.Timer
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class EmailVerificationViewModel(
    private val changePhoneNumberFlowProvider: ChangePhoneNumberFlowProvider,
    private val regionsManager: RegionsManager,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader,
    private val timer: Timer
) : BaseViewModel<
        EmailVerificationContract.State,
        EmailVerificationContract.Event,
        EmailVerificationContract.Effect
        >() {
    companion object {
        /**
         * The time interval between retrying to fetch the user's account state
         */
        private val EMAIL_VERIFICATION_PERIOD = 10.seconds

        /**
         * The maximum number of times the account will be fetched before resetting the interval to account load attempts
         */
        private const val MAX_ACCOUNT_LOAD_ATTEMPTS = 6

        /**
         * The maximum number of times a user can resend the verification email
         */
        private const val MAX_RESEND_ATTEMPTS = 3
    }

    // Holds the count returned by the last successful send, not the number of local calls, and
    // blocks further sends once it reaches MAX_RESEND_ATTEMPTS.
    private var emailsSent: Int = 0
    // Counts unverified check results since the last resendEmail call, and decides when polling
    // pauses.
    private var reloadAccountAttempts = 0

    init {
        timer.periodInterval = EMAIL_VERIFICATION_PERIOD
        timer.tickInterval = EMAIL_VERIFICATION_PERIOD
        timer.start(viewModelScope)
        // Timer-driven checks are non-manual, so an unverified result from them shows no
        // notification.
        listen(timer.onPeriod) { checkEmailStatus(false) }
        // The first email goes out immediately on creation rather than waiting for a timer period.
        resendEmail()
    }

    override fun createInitialState(): EmailVerificationContract.State {
        return EmailVerificationContract.State()
    }

    private suspend fun emailVerificationProvider(): EmailVerificationProvider {
        return changePhoneNumberFlowProvider.getEmailVerificationProvider()
    }

    override fun handleEvent(event: EmailVerificationContract.Event) {
        super.handleEvent(event)
        when (event) {
            is EmailVerificationContract.Event.ResendEmail -> resendEmail()
            EmailVerificationContract.Event.ContinuePolling -> continueLoadingEmailVerificationState()
        }
    }

    private fun checkEmailStatus(manualCheck: Boolean) {
        // Skips the check while another check is loading, so timer and manual checks never
        // overlap. It also skips when polling has been paused.
        if (currentState.emailVerificationState.value == EmailVerificationContract.EmailVerificationState.Loading || !currentState.pollingEnabled) {
            return
        }
        asyncLoader.load(
            scope = viewModelScope,
            data = { emailVerificationProvider().checkEmailVerificationStatus().execute() },
            flow = currentState.emailVerificationState,
            onLoadingStarted = { EmailVerificationContract.EmailVerificationState.Loading }
        ) { result ->
            result.exceptionOrNull()?.let { error ->
                setEffect {
                    EmailVerificationContract.Effect.ShowNotification(
                        EmailVerificationContract.Notification.Error(error)
                    )
                }
            }
            // A failed load has already shown an error above; it ends in Idle without touching the
            // attempt counter.
            val accountUpdated = result.getOrNull()
                ?: return@load EmailVerificationContract.EmailVerificationState.Idle
            if (accountUpdated) {
                setEffect { EmailVerificationContract.Effect.ShowNotification(EmailVerificationContract.Notification.EmailVerified) }
                // Navigation and the queue message follow only after the verified notification has
                // been shown for three seconds.
                delay(3000)
                setEffect { EmailVerificationContract.Effect.GoToPhoneVerification }
                messageQueue.send(EmailVerificationContract.Message.EmailVerified)
            } else {
                reloadAccountAttempts += 1
                // Polling stays on until the count hits a multiple of six. With counts 1 to 5 it
                // is enabled; at 6, 6 < 6 is false and 6 % 6 == 0, so it pauses. After
                // ContinuePolling, a count of 7 gives 7 % 6 = 1, so polling runs again until 12.
                setState { copy(pollingEnabled = reloadAccountAttempts < MAX_ACCOUNT_LOAD_ATTEMPTS || (reloadAccountAttempts % MAX_ACCOUNT_LOAD_ATTEMPTS != 0)) }
                // Only checks the user asked for report a not-yet-verified account.
                if (manualCheck) {
                    setEffect { EmailVerificationContract.Effect.ShowNotification(EmailVerificationContract.Notification.AccountNotVerified) }
                }
            }
            EmailVerificationContract.EmailVerificationState.Idle
        }
    }

    private fun resendEmail() {
        // The counter is reset even when this resend is skipped or refused below.
        reloadAccountAttempts = 0
        // Skips a resend while a send request is still in flight.
        if (currentState.emailSendingState.value == EmailVerificationContract.EmailSendingState.Loading) {
            return
        }
        // For example, after a send returned 3, a fourth request shows the help-link notification
        // and makes no network call.
        if (emailsSent >= MAX_RESEND_ATTEMPTS) {
            setEffect {
                val helpUrl = regionsManager.getCurrentLocaleData()?.helpUrl.orEmpty()
                EmailVerificationContract.Effect.ShowNotification(
                    EmailVerificationContract.Notification.MaxResendAttemptsReached(helpUrl)
                )
            }
            return
        }
        asyncLoader.load(
            scope = viewModelScope,
            data = { emailVerificationProvider().sendEmail().execute() },
            flow = currentState.emailSendingState,
            onLoadingStarted = { EmailVerificationContract.EmailSendingState.Loading }
        ) { result ->
            result.onSuccess { timesSent ->
                emailsSent = timesSent
                // A count of 1 is the initial send from init, so no notification is shown. A count
                // of 4 or more is treated as the limit being passed.
                val notification = when (timesSent) {
                    1 -> null
                    2 -> EmailVerificationContract.Notification.EmailResent
                    3 -> EmailVerificationContract.Notification.EmailResentTwice
                    else -> {
                        val helpUrl = regionsManager.getCurrentLocaleData()?.helpUrl.orEmpty()
                        EmailVerificationContract.Notification.MaxResendAttemptsReached(helpUrl)
                    }
                }
                notification?.let {
                    setEffect { EmailVerificationContract.Effect.ShowNotification(it) }
                }
                // The timer is started again after every successful send.
                timer.start(viewModelScope)
            }
            result.onFailure { ex ->
                val e = if (ex is AXSSendChangePhoneNumberEmailError) {
                    ex.takeIf { it.duplicateNumber }
                } else {
                    null
                }

                // A duplicate-number error means the user entered the phone number they already have
                val error = if (e != null) {
                    EmailVerificationContract.SamePhoneNumberException()
                } else {
                    ex
                }
                setEffect { EmailVerificationContract.Effect.ShowNotification(EmailVerificationContract.Notification.Error(error)) }
            }
            // Both outcomes return Idle, so the in-flight guard releases and a later resend can
            // run.
            EmailVerificationContract.EmailSendingState.Idle
        }
    }

    private fun continueLoadingEmailVerificationState() {
        // Polling is re-enabled before the check, because checkEmailStatus returns early while
        // pollingEnabled is false.
        setState { copy(pollingEnabled = true) }
        checkEmailStatus(true)
    }
}

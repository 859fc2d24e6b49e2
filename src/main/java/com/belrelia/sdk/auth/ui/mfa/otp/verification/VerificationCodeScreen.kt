/*
 * Runs the step where the user enters a six-digit verification code, with SMS autofill through the
 * Play services SMS User Consent API. Show starts a consent request and registers a receiver for
 * the retrieved-SMS broadcast. When a message arrives, the receiver launches the system consent
 * prompt, and the approved text is scanned for six digits and sent to the view model as SetCode,
 * the same event typing sends. Model effects are collected into VerificationCodeEffectCollector
 * for navigation. UI holds no model: it collects the State flows, renders the screen and reports
 * every action through onEvent.
 */
package com.belrelia.sdk.auth.ui.mfa.otp.verification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.utils.tryOrNull
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AXSProgressIndicator
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.LinkText
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Duration.Companion.seconds

/**
 * Screen entry bound to VerificationCodeViewModel; Show owns the platform side (SMS consent,
 * broadcast receiver, effect collection) and hands rendering to UI.
 */
internal object VerificationCodeScreen : AxsScreen<VerificationCodeViewModel> {

    @Composable
    override fun Show(model: VerificationCodeViewModel) {
        val navController = localNavController.current
        val context = LocalContext.current
        // The consent prompt's result carries the full SMS body; the first run of six digits is
        // taken as the code. For example, "Your code is 482913." yields "482913", and "1234567"
        // yields "123456". If the user declines, the data is null; if no six-digit run exists,
        // nothing is sent.
        val smsReceiverLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { message ->
                    """\d{6}""".toRegex().find(message)?.value?.let { retrievedCode ->
                        model.setEvent(VerificationCodeContract.Event.SetCode(retrievedCode))
                    }
                }
            })
        // Remembered so one receiver instance is registered and later unregistered; a new instance
        // on recomposition would not match the registered one.
        val smsReceiver = remember {
            SmsReceiver(smsReceiverLauncher)
        }

        // The key is the CompositionLocal object itself, not its current value, so it never
        // changes: the effect runs once when the screen enters composition, and onDispose runs
        // when it leaves.
        DisposableEffect(LocalLifecycleOwner) {
            // Asks Play services to watch for one incoming SMS; a null sender accepts a message
            // from any number.
            SmsRetriever.getClient(context).startSmsUserConsent(null)
            // From API 33 the overload taking receiver flags is used, with RECEIVER_EXPORTED
            // because the broadcast comes from Play services in another process; SEND_PERMISSION
            // limits senders to holders of that permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) // 33
                context.registerReceiver(
                    smsReceiver,
                    IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                    SmsRetriever.SEND_PERMISSION,
                    null,
                    Context.RECEIVER_EXPORTED,
                )
            else
                context.registerReceiver(
                    smsReceiver,
                    IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                    SmsRetriever.SEND_PERMISSION,
                    null,
                )
            onDispose {
                context.unregisterReceiver(smsReceiver)
            }
        }

        // Collection suspends for as long as the screen is composed and is cancelled when it
        // leaves; keying on Unit means it is not restarted on recomposition.
        LaunchedEffect(Unit) {
            model.effect.collect(VerificationCodeEffectCollector(navController))
        }

        // The state object is passed through unchanged; its flows are collected inside UI.
        val uiState = model.state
        UI(uiState, model::setEvent)
    }

    /**
     * Receives the retrieved-SMS broadcast and turns it into the consent prompt; the prompt's
     * result goes to the launcher callback in Show, not back to this receiver.
     */
    private class SmsReceiver constructor(private val smsReceiverLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Other actions are ignored, since the receiver is registered only for this action.
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                val smsRetrieverStatus =
                    extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                // Only a successful retrieval carries a consent intent; any other status, such as
                // a timeout, is ignored and no prompt appears.
                if (smsRetrieverStatus.statusCode == CommonStatusCodes.SUCCESS) {
                    val consentIntent =
                        extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    tryOrNull {
                        consentIntent?.let {
                            // A missing consent intent is skipped; otherwise launching it shows
                            // the system prompt asking the user to share this one message.
                            smsReceiverLauncher.launch(it)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the verification screen purely from the State flows and reports user actions as events;
 * the default no-op onEvent lets previews call it without a view model.
 */
@Suppress("ContentEmitterReceiverNaming")
@Composable
internal fun UI(
    state: VerificationCodeContract.State,
    onEvent: (VerificationCodeContract.Event) -> Unit = { },
) {
    // Remembered so the same requester stays attached to the code field; the effect below focuses
    // the field once, when the screen first appears.
    val codeFocusRequester = remember { FocusRequester() }

    // Disabled, so the system back press is not intercepted here; Cancel is sent from the toolbar
    // close action. Lambdas are remembered by onEvent so a new instance is made only when onEvent
    // changes.
    BackHandler(enabled = false, onBack = remember(onEvent) {
        { onEvent(VerificationCodeContract.Event.Cancel) }
    })

    LaunchedEffect(Unit) {
        codeFocusRequester.requestFocus()
    }

    ToolbarScreenLayout(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        onClose = remember(onEvent) { { onEvent(VerificationCodeContract.Event.Cancel) } },
    ) {
        Text(
            text = stringResource(R.string.axs_otp_verification_code_title),
            style = MaterialTheme.typography.displaySmall,
        )

        // Each collectAsState initial value is shown until its flow first emits; an empty string
        // keeps the description formattable.
        val phoneNumber by state.phoneNumber.collectAsState("")

        Text(
            text = stringResource(R.string.axs_otp_verification_code_description, phoneNumber),
            modifier = Modifier.padding(top = 16.dp),
            color = LocalContentColor.current,
            style = MaterialTheme.typography.bodyMedium,
        )

        // Starts as Available, so before the flow emits, the resend link is enabled with its plain
        // text.
        val sendNewCodeState by state.sendNewCodeState.collectAsState(OtpBaseContract.CodeSendingState.Available)

        val error by state.error.collectAsState(null)

        val code by state.code.collectAsState("")

        // The resend label depends on the sending state. inWholeMinutes and inWholeSeconds
        // truncate, so adding 1 keeps the count above zero while any time is left: 10 seconds
        // blocked shows 11 seconds, and 90 seconds at max attempts shows 2 minutes. The link is
        // clickable only in the Available state.
        LinkText(
            text = when (val cst = sendNewCodeState) {
                is OtpBaseContract.CodeSendingState.MaxAttemptsReached -> stringResource(
                    R.string.axs_otp_verification_code_send_new_code_max_attempts_timed,
                    cst.unblockedIn.inWholeMinutes + 1
                )

                is OtpBaseContract.CodeSendingState.TemporaryBlocked -> stringResource(
                    R.string.axs_otp_verification_code_send_new_code_temp_blocked_timed,
                    cst.unblockedIn.inWholeSeconds + 1
                )

                else -> stringResource(R.string.axs_otp_verification_code_send_new_code)
            },
            modifier = Modifier
                .padding(top = 4.dp)
                .testTag("SendANewCode"),
            enabled = sendNewCodeState == OtpBaseContract.CodeSendingState.Available,
            align = TextAlign.Center,
            color = MaterialTheme.colorScheme.primaryContainer,
            onClick = remember(onEvent) {
                { onEvent(VerificationCodeContract.Event.ResendCode) }
            },
        )

        // isError follows whether an error is present. The helper text uses the error's message
        // and falls back to the generic string when the message or the error itself is null.
        AxsOutlinedInputField(
            text = code,
            modifier = Modifier.padding(top = 40.dp),
            textFieldModifier = Modifier.testTag("VerificationCodeField"),
            isError = error != null,
            helperText = error?.message ?: stringResource(R.string.axs_otp_verification_code_error),
            options = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            focusRequester = codeFocusRequester,
            onValueChange = remember(onEvent) {
                {
                    // Every edit sends the whole field text as SetCode, the same event the SMS
                    // autofill sends, so typed and retrieved codes reach the model the same way.
                    onEvent(
                        VerificationCodeContract.Event.SetCode(
                            it
                        )
                    )
                }
            },
        )

        Spacer(Modifier.height(16.dp))

        // Until the attempt flow emits, DataNotReady renders nothing, and the submit button starts
        // disabled because its flow's initial value is false.
        val attempt by state.codeSendingAttempt.collectAsState(VerificationCodeContract.CodeSendingAttempt.DataNotReady)
        val submitAvailable by state.codeSubmitAvailable.collectAsState(false)

        // Nothing is shown before data is ready, a spinner while the first code is being sent, and
        // then the continue button; its spinner comes from the attempt's isLoading and its enabled
        // state from codeSubmitAvailable.
        when (val a = attempt) {
            VerificationCodeContract.CodeSendingAttempt.DataNotReady -> {}

            VerificationCodeContract.CodeSendingAttempt.InitialSending -> {
                AXSProgressIndicator(
                    color = MaterialTheme.colorScheme.primaryContainer
                )
            }

            is VerificationCodeContract.CodeSendingAttempt.DataReady -> {
                AxsLoadingButton(
                    text = stringResource(R.string.axs_otp_verification_code_continue_btn),
                    isLoading = a.isLoading,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = submitAvailable,
                    onClick =  remember(onEvent) {
                        { onEvent(VerificationCodeContract.Event.SubmitCode) }
                    },
                )
            }
        }
    }
}

/**
 * Feeds UI fixed flows: resend available, submit enabled and a two-line error, so the error helper
 * text and the active button are visible.
 */
@Composable
private fun PreviewApp() {
    AxsThemePreview {
        UI(
            VerificationCodeContract.State(
                phoneNumber = MutableStateFlow("+15555550123"),
                code = MutableStateFlow(""),
                error = MutableStateFlow(Error("Some error\nsome error")),
                codeSendingAttempt = MutableStateFlow(VerificationCodeContract.CodeSendingAttempt.DataReady(false)),
                codeSubmitAvailable = MutableStateFlow(true),
                sendNewCodeState = MutableStateFlow(OtpBaseContract.CodeSendingState.Available),
            )
        )
    }
}

/**
 * TemporaryBlocked for 10 seconds makes the resend label read 11 seconds (10 + 1) and disables the
 * link; submit is also disabled.
 */
@Composable
private fun PreviewTempBlocked() {
    AxsThemePreview {
        UI(
            VerificationCodeContract.State(
                phoneNumber = MutableStateFlow("+15555550123"),
                code = MutableStateFlow(""),
                error = MutableStateFlow(Error("Some error\nsome error")),
                codeSendingAttempt = MutableStateFlow(VerificationCodeContract.CodeSendingAttempt.DataReady(false)),
                codeSubmitAvailable = MutableStateFlow(false),
                sendNewCodeState = MutableStateFlow(OtpBaseContract.CodeSendingState.TemporaryBlocked(10.seconds)),
            )
        )
    }
}

/**
 * MaxAttemptsReached for 10 seconds gives inWholeMinutes 0, so the label reads 1 minute; the link
 * is disabled.
 */
@Composable
private fun PreviewMaxAttempts() {
    AxsThemePreview {
        UI(
            VerificationCodeContract.State(
                phoneNumber = MutableStateFlow("+15555550123"),
                code = MutableStateFlow(""),
                error = MutableStateFlow(Error("Some error\nsome error")),
                codeSendingAttempt = MutableStateFlow(VerificationCodeContract.CodeSendingAttempt.DataReady(false)),
                codeSubmitAvailable = MutableStateFlow(false),
                sendNewCodeState = MutableStateFlow(OtpBaseContract.CodeSendingState.MaxAttemptsReached(10.seconds)),
            )
        )
    }
}

/*
 * Renders the phone-number step of a one-time-code flow in Jetpack Compose: a title, a
 * mode-dependent description with a link to switch mode, a phone input with a country picker, and
 * a send button. PhoneNumberScreen.Show collects the view model's State, starts the model's effect
 * handling once, maps system back to Cancel and hands everything to UI. UI reports every user
 * action back only through onEvent. State carries nested StateFlows for input and code sending,
 * which PhoneNumberInput and SendCodeButton collect themselves, while the country dialog's
 * visibility stays local to UI.
 */
package com.belrelia.sdk.auth.ui.mfa.otp.phone

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.CodeSendingState
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.CodeSendingState.Available
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.CodeSendingState.Loading
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.CodeSendingState.MaxAttemptsReached
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.CodeSendingState.TemporaryBlocked
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract.Event
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract.InputState
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract.State
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.country.AxsCountryPickerDialog
import com.belrelia.sdk.ui.widgets.country.AxsPhoneNumberInput
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Screen object for the phone number step.
 */
@Suppress("CyclomaticComplexMethod")
internal object PhoneNumberScreen : AxsScreen<PhoneNumberViewModel> {

    @Suppress("ViewModelForwarding")
    @Composable
    override fun Show(model: PhoneNumberViewModel) {
        val navController = localNavController.current
        // collectAsState turns the model's StateFlow into Compose state, so each new State emitted
        // recomposes Show and passes the fresh value to UI.
        val state by model.state.collectAsState()
        val bannerState = rememberBannerState()

        val ctx = LocalContext.current
        // Keyed on Unit, this starts once while Show stays in composition and is not restarted on
        // recomposition, giving the model the navigation controller, banner state and context it
        // asks for.
        LaunchedEffect(Unit) {
            model.showEffect(navController, bannerState, ctx)
        }

        // System back sends the same Cancel event as the toolbar close button, so both exits go
        // through the model.
        BackHandler {
            model.setEvent(PhoneNumberContract.Event.Cancel)
        }

        UI(state, bannerState, model::setEvent)
    }
}

/**
 * The defaults let tests and previews call UI with only a State, using a fresh banner state and
 * ignoring all events.
 */
@VisibleForTesting
@Composable
internal fun UI(
    state: State,
    bannerState: AxsBannerState = rememberBannerState(),
    onEvent: (Event) -> Unit = {},
) {
    // Plain remember, not rememberSaveable, so this flag is not kept when the activity is
    // recreated and the dialog starts closed again.
    var countryDialogVisible by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Each callback is wrapped in remember keyed on its captured values, so children receive the
    // same lambda instance until onEvent or the keyboard controller changes.
    ToolbarScreenLayout(
        Modifier.padding(16.dp, 32.dp),
        state = bannerState,
        horizontalAlignment = Alignment.CenterHorizontally,
        onClose = remember(onEvent) { { onEvent(Event.Cancel) } },
    ) {
        Text(
            text = stringResource(R.string.axs_otp_phone_number_title),
            style = MaterialTheme.typography.displaySmall,
        )

        Description(state, switchMode = remember(onEvent) { { onEvent(Event.SwitchMode) } })

        Spacer(Modifier.height(24.dp))

        // Opening the picker hides the soft keyboard first, so it does not cover the full-screen
        // dialog.
        PhoneNumberInput(
            flow = state.inputState,
            phoneEditingEnabled = state.phoneEditingEnabled,
            onEvent = onEvent,
            onCountryClick = remember(keyboardController) {
                {
                    countryDialogVisible = true
                    keyboardController?.hide()
                }
            }
        )

        // The button needs both dataReady here and an Available sending state inside
        // SendCodeButton before it can be pressed.
        SendCodeButton(
            flow = state.codeSendingState,
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth()
                .testTag("SendCode"),
            enabled = state.dataReady,
            mode = state.selectedMode,
            onClick = remember(onEvent) { { onEvent(Event.SendCode) } },
        )
    }

    // The dialog is composed after and outside the toolbar layout, filling the screen below the
    // status bar.
    if (countryDialogVisible) {
        AxsCountryPickerDialog(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            preferableCountries = state.featuredCountries,
            onSelected = remember(keyboardController, onEvent) {
                { country ->
                    countryDialogVisible = false
                    // Picking a country closes the dialog, sends SetCountry and brings the
                    // keyboard back; it is reopened because opening the picker hid it.
                    onEvent(Event.SetCountry(country))
                    keyboardController?.show()
                }
            },
            onBack = remember(keyboardController) {
                {
                    // Backing out closes the dialog and restores the keyboard without sending any
                    // event, so the current country is kept.
                    countryDialogVisible = false
                    keyboardController?.show()
                }
            }
        )
    }
}

@Composable
private fun PhoneNumberInput(
    flow: StateFlow<InputState>,
    phoneEditingEnabled: Boolean,
    onEvent: (Event) -> Unit,
    onCountryClick: () -> Unit = {},
) {
    val focusManager = LocalFocusManager.current
    // Remembered so the same requester stays attached to the input across recompositions.
    val focusRequester = remember { FocusRequester() }
    val inputState by flow.collectAsState()
    val country = inputState.country
    val phoneNumber = inputState.phoneNumber

    // Each edit is forwarded as SetPhoneNumber, and the keyboard Done action only clears focus
    // without sending anything.
    AxsPhoneNumberInput(
        country = country,
        changedPhoneNumber = phoneNumber,
        enabled = phoneEditingEnabled,
        openCountriesDialog = onCountryClick,
        changePhone = remember(onEvent) { { onEvent(Event.SetPhoneNumber(it)) } },
        placeholder = { Text(stringResource(R.string.axs_otp_phone_number_title)) },
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
        modifier = Modifier
            .focusRequester(focusRequester)
            .testTag("PhoneNumberInput")
    )

    // Effects run after the composition is applied, so the requester is already attached to the
    // input's modifier when focus is requested on first display.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

@Composable
private fun Description(state: State, switchMode: () -> Unit) {
    // Branches are checked in order, so the editable variant wins when editing is enabled. For
    // example, VoiceCall with editing disabled uses the call non-editable text filled with the
    // saved number, or an empty string when savedNumber is null. Any mode other than VoiceCall or
    // TextMessage gives an empty description.
    val description = when {
        state.selectedMode == AXSOtpMode.VoiceCall && state.phoneEditingEnabled -> {
            stringResource(R.string.axs_otp_phone_number_description_call_editable)
        }

        state.selectedMode == AXSOtpMode.VoiceCall -> {
            stringResource(R.string.axs_otp_phone_number_description_call_non_editable, state.savedNumber?.number ?: "")
        }

        state.selectedMode == AXSOtpMode.TextMessage && state.phoneEditingEnabled -> {
            stringResource(R.string.axs_otp_phone_number_description_sms_editable)
        }

        state.selectedMode == AXSOtpMode.TextMessage -> {
            stringResource(R.string.axs_otp_phone_number_description_sms_non_editable, state.savedNumber?.number ?: "")
        }

        else -> ""
    }
    // The link offers the other mode: VoiceCall shows the switch-to-SMS text and every other mode
    // shows switch-to-call. Clicking it calls switchMode, which UI maps to Event.SwitchMode.
    UrlText(
        Modifier.padding(top = 24.dp), textAlign = TextAlign.Center,
        partsProvider = {
            listOf(
                TextPart.Plain(description),
                TextPart.Link(
                    stringResource(
                        when (state.selectedMode) {
                            AXSOtpMode.VoiceCall -> R.string.axs_otp_phone_number_switch_to_sms
                            else -> R.string.axs_otp_phone_number_switch_to_call
                        }
                    ),
                    onClicked = remember(switchMode) { { switchMode() } },
                ),
            )
        }
    )
}

@Composable
internal fun SendCodeButton(
    flow: StateFlow<CodeSendingState>,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    mode: AXSOtpMode,
    onClick: () -> Unit = {},
) {
    val sendingState by flow.collectAsState()
    // Loading and any other unlisted state give empty text, while the loading indicator covers
    // Loading.
    val sendButtonText = when (val currentState = sendingState) {
        Available -> when (mode) {
            AXSOtpMode.VoiceCall -> stringResource(R.string.axs_otp_phone_number_call_btn)
            else -> stringResource(R.string.axs_otp_phone_number_sms_btn)
        }

        is TemporaryBlocked -> when (mode) {
            // inWholeSeconds truncates, so one is added to avoid showing zero. For example, 2
            // seconds shows 3 and 0.4 seconds shows 1.
            AXSOtpMode.VoiceCall -> stringResource(R.string.axs_otp_phone_number_call_btn_temp_blocked_timed, currentState.unblockedIn.inWholeSeconds + 1)
            else -> stringResource(R.string.axs_otp_phone_number_sms_btn_temp_blocked_timed, currentState.unblockedIn.inWholeSeconds + 1)
        }

        is MaxAttemptsReached -> when (mode) {
            // The same rounding is applied in minutes: MaxAttemptsReached(2.minutes) shows 3 and
            // 90 seconds shows 2.
            AXSOtpMode.VoiceCall -> stringResource(R.string.axs_otp_phone_number_call_btn_max_attempts_timed, currentState.unblockedIn.inWholeMinutes + 1)
            else -> stringResource(R.string.axs_otp_phone_number_sms_btn_max_attempts_timed, currentState.unblockedIn.inWholeMinutes + 1)
        }

        else -> ""
    }

    // The loading indicator shows only in Loading, and the button is enabled only in Available
    // with the caller's flag set. Both blocked states therefore show their countdown text on a
    // disabled button.
    AxsLoadingButton(
        text = sendButtonText,
        onClick = onClick,
        isLoading = sendingState == Loading,
        enabled = sendingState == Available && enabled,
        modifier = modifier,
    )
}

@Preview
@Composable
private fun PreviewCall() {
    AxsThemePreview {
        // Previews the whole screen with a temporary block of 3 seconds, so the button text shows
        // 4 and phone editing is disabled.
        UI(
            state = State(
                codeSendingState = MutableStateFlow(TemporaryBlocked(3.seconds)),
                phoneEditingEnabled = false,
            ),
        )
    }
}

@Preview
@Composable
private fun PreviewSms() {
    AxsThemePreview {
        // Previews the screen with sending available and phone editing enabled.
        UI(
            state = State(
                codeSendingState = MutableStateFlow(Available),
                phoneEditingEnabled = true
            ),
        )
    }
}

@Preview
@Composable
private fun PreviewSendingError() {
    AxsThemePreview {
        // Previews UI with a State carrying an Error and an explicitly remembered banner state.
        UI(
            state = State(
                error = PhoneNumberContract.Error("Something went wrong"),
            ),
            bannerState = rememberBannerState(),
        )
    }
}

@Composable
@Preview
private fun PreviewButtonBlockedCall() {
    AxsThemePreview {
        // The enabled flag is left at its default of false, and the 2-second block renders as 3 in
        // the call-mode text.
        SendCodeButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            flow = MutableStateFlow(
                TemporaryBlocked(2.seconds)
            ),
            mode = AXSOtpMode.VoiceCall,
        )
    }
}

@Composable
@Preview
private fun PreviewButtonMaxAttemptsCall() {
    AxsThemePreview {
        // Shows the call-mode max-attempts text, where 2 minutes renders as 3.
        SendCodeButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            flow = MutableStateFlow(MaxAttemptsReached(2.minutes)),
            mode = AXSOtpMode.VoiceCall,
        )
    }
}

@Composable
@Preview
private fun PreviewButtonBlockedSms() {
    AxsThemePreview {
        // Shows the SMS-mode temporary-block text for 2 seconds, rendered as 3.
        SendCodeButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            flow = MutableStateFlow(
                TemporaryBlocked(2.seconds)
            ),
            mode = AXSOtpMode.TextMessage,
        )
    }
}

@Composable
@Preview
private fun PreviewButtonMaxAttemptsSms() {
    AxsThemePreview {
        // Shows the SMS-mode max-attempts text, where 2 minutes renders as 3.
        SendCodeButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            flow = MutableStateFlow(MaxAttemptsReached(2.minutes)),
            mode = AXSOtpMode.TextMessage,
        )
    }
}

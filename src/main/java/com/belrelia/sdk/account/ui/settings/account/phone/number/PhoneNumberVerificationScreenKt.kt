/*
 * Renders the verification screen from a State value: a header, a description whose link toggles
 * between voice-call and text-message delivery, and a button that requests the code. The UI never
 * changes state itself; it only emits SwitchMode and SendCode through sendEvent, and new state
 * arrives as the next State argument. Two previews render it in text-message mode with an idle
 * sending state.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.number

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.account.R
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * sendEvent, bannerState and onBack have defaults so previews can pass only state; the banner
 * state given here is the one the layout displays.
 */
@Composable
internal fun UI(
    state: PhoneNumberVerificationContract.State,
    sendEvent: (PhoneNumberVerificationContract.Event) -> Unit = { _: PhoneNumberVerificationContract.Event -> },
    bannerState: AxsBannerState = rememberBannerState(),
    onBack: () -> Unit = {}
) {
    // onClose is wired to onBack, so the toolbar's close action runs the caller's navigation.
    ToolbarScreenLayout(
        modifier = Modifier.padding(horizontal = 16.dp),
        state = bannerState,
        horizontalAlignment = Alignment.CenterHorizontally,
        onClose = onBack,
    ) {
        Text(
            text = stringResource(id = R.string.axs_account_phone_number_header),
            modifier = Modifier
                .padding(top = 16.dp),
            style = MaterialTheme.typography.displaySmall
        )
        // The link only sends SwitchMode; which mode comes next is decided wherever the event is
        // handled, and the new mode comes back through state.selectedMode.
        Description(
            mode = state.selectedMode,
            switchMode = { sendEvent(PhoneNumberVerificationContract.Event.SwitchMode) },
            modifier = Modifier.padding(top = 24.dp)
        )
        // codeSendingState is a flow nested inside State, so it is collected here on its own;
        // loading changes reach the button even when the State object itself is unchanged.
        val codeSendingState = state.codeSendingState.collectAsState()
        AxsLoadingButton(
            text = stringResource(
                id = if (state.selectedMode == AXSOtpMode.VoiceCall) {
                    R.string.axs_account_phone_code_btn_call
                } else {
                    R.string.axs_account_phone_code_btn_sms
                }
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 48.dp),
            isLoading = codeSendingState.value == OtpBaseContract.CodeSendingState.Loading,
            onClick = { sendEvent(PhoneNumberVerificationContract.Event.SendCode) },
        )
    }
}

@Composable
private fun Description(
    mode: AXSOtpMode,
    switchMode: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This when is used as a value, so it must cover every AXSOtpMode; for example TextMessage
    // gives the text message plus a "switch to voice" link, and adding a mode means adding a
    // branch here.
    val (textId, clickableId) = when (mode) {
        AXSOtpMode.VoiceCall -> R.string.axs_account_phone_number_message_call to R.string.axs_account_phone_number_message_switch_to_text
        AXSOtpMode.TextMessage -> R.string.axs_account_phone_number_message_text to R.string.axs_account_phone_number_message_switch_to_voice
    }
    // The plain part and the link are rendered as one centred text, and only the link part calls
    // switchMode.
    UrlText(
        modifier = modifier,
        textAlign = TextAlign.Center,
        partsProvider = {
            listOf(
                TextPart.Plain(stringResource(id = textId)),
                TextPart.Link(
                    text = stringResource(id = clickableId),
                    onClicked = { switchMode() }
                )
            )
        }
    )

}

/**
 * The preview state uses an Idle sending state, so the button renders without its loading
 * indicator.
 */
@Preview
@Composable
private fun PreviewLight() {
    AxsThemePreview {
        UI(
            state = PhoneNumberVerificationContract.State(
                selectedMode = AXSOtpMode.TextMessage,
                codeSendingState = MutableStateFlow(OtpBaseContract.CodeSendingState.Idle),
                number = OtpBaseContract.PhoneNumber(1, "555 010 0000"),
            )
        )
    }
}

@Preview
@Composable
private fun PreviewDark() {
    // Same state as the other preview; the only difference is the true argument passed to
    // AxsThemePreview.
    AxsThemePreview(true) {
        UI(
            state = PhoneNumberVerificationContract.State(
                selectedMode = AXSOtpMode.TextMessage,
                codeSendingState = MutableStateFlow(OtpBaseContract.CodeSendingState.Idle),
                number = OtpBaseContract.PhoneNumber(1, "555 010 0000"),
            )
        )
    }
}

/*
 * Renders an account confirmation form: the email is shown read-only, the user enters a password
 * twice, and then saves. ConfirmAccountScreen.Show collects the view model's state and one-off
 * effects, then passes the state, the event sink and the banner state to the stateless UI
 * function. UI turns each keystroke and the save tap into events for the view model. ShowError
 * effects appear in the banner, while a GoBack effect or the toolbar close both navigate up.
 */
package com.belrelia.sdk.account.temp.ui.confirm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.temp.R
import com.belrelia.sdk.account.temp.ui.confirm.ConfirmAccountContract.Event
import com.belrelia.sdk.account.temp.ui.confirm.ConfirmAccountContract.InputError
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField

internal object ConfirmAccountScreen : AxsScreen<ConfirmAccountViewModel> {

    @Composable
    override fun Show(model: ConfirmAccountViewModel) {
        val navController = LocalNavController.current
        // Delegated from the view model's state flow, so any new State emission recomposes Show
        // and, through it, UI.
        val state by model.state.collectAsState()

        val bannerState = rememberBannerState()
        val context = LocalContext.current

        // Reacts to one-off effects from the view model for the lifetime of the screen
        LaunchedEffect(Unit) {
            // The Unit key starts this collector once, so state-driven recompositions of Show do
            // not cancel and restart it, and no effect is lost mid-collection.
            model.effect.collect { effect ->
                when (effect) {
                    is ConfirmAccountContract.Effect.ShowError ->
                        bannerState.showError(effect.error)
                    ConfirmAccountContract.Effect.GoBack -> navController.navigateUp()
                }
            }
        }

        // setEvent is passed positionally as sendEvent. The toolbar close calls navigateUp
        // directly instead of going through the view model, so both close and a GoBack effect lead
        // to the same navigation.
        UI(
            state = state,
            model::setEvent,
            bannerState,
            { navController.navigateUp() }
        )
    }
}

@Suppress("LongMethod")
@Composable
internal fun UI(
    state: ConfirmAccountContract.State,
    sendEvent: (Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState(),
    onBack: () -> Unit = {}
) {
    ToolbarScreenLayout(
        title = stringResource(R.string.axs_account_confirm_title),
        state = bannerState,
        onClose = onBack
    ) {
        // savingState and input are flows nested inside State, so they are collected here inside
        // the layout content rather than in Show. savingState drives the progress indicator on the
        // save button.
        val savingState by state.savingState.collectAsState()

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val input by state.input.collectAsState()

            // Disabled and given no onValueChange, so the email is displayed but cannot be edited.
            AxsOutlinedInputField(
                text = state.email,
                labelRes = R.string.axs_account_confirm_field_email,
                enabled = false
            )

            PasswordField(
                value = input.password,
                label = R.string.axs_account_confirm_field_password
            ) {
                sendEvent(Event.SetPassword(it))
            }

            // Only this field reports a mismatch. When PasswordsDoNotMatch is in inputErrors, the
            // message becomes non-null, and PasswordField turns it into error styling plus
            // supporting text.
            PasswordField(
                value = input.repeatedPassword,
                label = R.string.axs_account_confirm_field_password_repeat,
                error = if (InputError.PasswordsDoNotMatch in state.inputErrors) {
                    stringResource(R.string.axs_account_confirm_error_password_not_match)
                } else {
                    null
                }
            ) {
                sendEvent(Event.SetRepeatedPassword(it))
            }
        }

        // The button is enabled only while state.isReady holds. Tapping it sends Event.Save and
        // leaves the outcome to the view model.
        AxsBottomActionPanel(
            stringResource(R.string.axs_account_confirm_btn_save),
            enabled = state.isReady,
            isInProgress = savingState,
            onClick = { sendEvent(Event.Save) }
        )
    }
}

@Composable
private fun PasswordField(
    value: String,
    @StringRes label: Int,
    error: String? = null,
    onValueChange: (String) -> Unit
) {
    // Masks the input, asks for a password keyboard and turns autocorrect off. isError follows
    // from error alone: with null there is no error styling, and with a message the field is both
    // marked and captioned.
    AxsOutlinedInputField(
        text = value,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        labelRes = label,
        isError = error != null,
        supportingText = error,
        visualTransformation = PasswordVisualTransformation(),
        options = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Password
        ),
        onValueChange = onValueChange
    )
}

@Preview("ConfirmAccountScreen_Light")
@Composable
private fun PreviewLight() {
    AxsThemePreview {
        // Previews pass only the state, so sendEvent and onBack are no-ops and the banner state is
        // freshly remembered.
        UI(
            state = ConfirmAccountContract.State(
                email = "user@mail.example",
            )
        )
    }
}

@Preview("ConfirmAccountScreen_Dark")
@Composable
private fun PreviewDark() {
    AxsThemePreview(darkTheme = true) {
        UI(
            state = ConfirmAccountContract.State(
                email = "user@mail.example",
            )
        )
    }
}

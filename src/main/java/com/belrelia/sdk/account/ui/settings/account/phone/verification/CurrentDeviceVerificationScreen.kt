/*
 * Shows the screen where the user picks SMS or email for verifying the current device and then
 * confirms with a continue button. The screen object connects the view model to the stateless UI
 * composable: taps become events passed to setEvent, and the view model's effects are collected to
 * drive navigation. Leaving through system back or the toolbar close pops the back stack up to and
 * including the change-phone-number destination, while a GoBack effect only navigates up one step.
 * Both radio rows go through one Choice helper, which emits ChangeMethod carrying the method of
 * its own row.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.verification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.account.ui.settings.account.phone.verification.CurrentDeviceVerificationContract.Effect
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.R
import com.belrelia.sdk.auth.models.AXSDeviceVerificationMethod
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.ui.widgets.inputs.AxsRadioButton

internal object CurrentDeviceVerificationScreen : AxsScreen<CurrentDeviceVerificationViewModel> {
    @Composable
    override fun Show(model: CurrentDeviceVerificationViewModel) {
        // The state object is read directly and not collected; its selectedMethod flow is
        // collected inside UI.
        val state = model.state
        val navController = LocalNavController.current

        UI(
            state = state,
            onEvent = model::setEvent,
            onBack = {
                navController.popBackStack(
                    to = AXSAccountUI.ChangePhoneNumberUI.ChangePhoneNumber,
                    inclusive = true,
                )
            },
        )

        // Keyed on Unit, so effect collection starts once when Show enters composition, is not
        // restarted on recomposition and is cancelled when Show leaves composition.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    Effect.GoBack -> navController.navigateUp()
                }
            }
        }
    }
}

@Composable
internal fun UI(
    state: CurrentDeviceVerificationContract.State,
    onEvent: (CurrentDeviceVerificationContract.Event) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // System back runs the same inclusive pop as the toolbar close instead of the default
    // single-step back.
    BackHandler(onBack = onBack)

    // The selection starts as SMS until the state's flow emits, so SMS shows as selected at first;
    // a null phone leaves the number blank in the SMS label.
    ToolbarScreenLayout(
        modifier = Modifier.padding(16.dp),
        onClose = onBack,
        content = {
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp),
                text = stringResource(R.string.axs_account_current_device_verification_title),
                style = MaterialTheme.typography.displaySmall,
            )

            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp, bottom = 40.dp),
                text = stringResource(R.string.axs_account_current_device_verification_description),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )

            val selectedMethod by state.selectedMethod
                .collectAsState(AXSDeviceVerificationMethod.SMS)
            Choice(
                method = AXSDeviceVerificationMethod.SMS,
                selected = selectedMethod,
                label = {
                    stringResource(
                        id = R.string.axs_account_current_device_verification_option_sms,
                        state.phone?.number ?: "",
                    )
                },
                onSelect = onEvent,
            )

            Choice(
                method = AXSDeviceVerificationMethod.Email,
                selected = selectedMethod,
                label = {
                    stringResource(
                        id = R.string.axs_account_current_device_verification_option_email,
                        state.email,
                    )
                },
                onSelect = onEvent,
            )

            val text = stringResource(id = R.string.axs_account_current_device_verification_btn_continue)
            AxsPrimaryButton(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
            ) {
                // Save carries no method, so the choice reaches the view model only through the
                // ChangeMethod events sent earlier.
                onEvent(CurrentDeviceVerificationContract.Event.Save)
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

/**
 * A row is marked selected when its method equals the collected selection. The label is a
 * composable lambda so it can read string resources. A click sends ChangeMethod with the row's own
 * method even when that row is already selected.
 */
@Composable
private fun Choice(
    method: AXSDeviceVerificationMethod,
    selected: AXSDeviceVerificationMethod,
    label: @Composable () -> String,
    onSelect: (CurrentDeviceVerificationContract.Event.ChangeMethod) -> Unit,
) {
    AxsRadioButton(
        selected = method == selected,
        text = label(),
        textStyle = MaterialTheme.typography.titleMedium,
        contentPadding = PaddingValues(vertical = 8.dp),
        onClick = {
            onSelect(CurrentDeviceVerificationContract.Event.ChangeMethod(method))
        },
    )
}

/**
 * The light and dark previews render UI with a minimal state and the default no-op callbacks, and
 * both carry the same preview name.
 */
@Preview("Default")
@Composable
private fun PreviewLight() {
    AxsThemePreview(
        content = { UI(CurrentDeviceVerificationContract.State(null, "")) },
    )
}

@Preview("Default")
@Composable
private fun PreviewDark() {
    AxsThemePreview(
        darkTheme = true,
        content = { UI(CurrentDeviceVerificationContract.State(null, "")) },
    )
}

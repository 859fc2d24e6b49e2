/*
 * Shows the screen for changing or creating an account password and sends the user's input to a
 * view model as events. ChangePasswordScreen connects the view model to the navigation controller,
 * a banner and the Android context, then hands its state to the stateless UI function. UI reads
 * plain fields from ChangePasswordContract.State and collects its flows for the typed passwords
 * and the saving flag. PasswordField gives both password inputs the same look and keyboard setup.
 * The preview functions render UI with fixed states.
 */
package com.belrelia.sdk.account.ui.settings.account.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.R
import com.belrelia.sdk.auth.ui.base.AxsPasswordRequirementsIndicator
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.ui.widgets.AXSProgressIndicator
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Binds the screen to ChangePasswordViewModel: state flows into UI, and every user action goes
 * back through model::setEvent.
 */
internal object ChangePasswordScreen : AxsScreen<ChangePasswordViewModel> {
    @Composable
    override fun Show(model: ChangePasswordViewModel) {
        val navController = LocalNavController.current
        // Each new State the model emits recomposes the screen with new title, error, enabled and
        // createPassword values.
        val uiState = model.state.collectAsState()
        val context = LocalContext.current
        val banner = rememberBannerState()


        // The Unit key starts showEffect once when the screen enters composition, not on each
        // recomposition. It gets the navigation controller, banner state and context so the model
        // can navigate, show banners and use Android resources.
        LaunchedEffect(Unit) {
            model.showEffect(navController, banner, context)
        }

        // Closing the toolbar only navigates up and sends no event to the model.
        UI(uiState.value, banner, model::setEvent, { navController.navigateUp() })
    }
}

/**
 * UI is stateless apart from its flows, so previews and tests can call it with a hand-built State
 * and the default no-op callbacks.
 */
@Composable
internal fun UI(
    state: ChangePasswordContract.State,
    bannerState: AxsBannerState = rememberBannerState(),
    onEvent: (ChangePasswordContract.Event) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // The same screen serves two flows: createPassword switches the title between creating a
    // password and changing one.
    val screenTitle = stringResource(
        id = when {
            state.createPassword -> R.string.axs_account_change_password_create_title
            else -> R.string.axs_account_change_password_title
        },
    )
    // The content lambda reads the input and savingState flows directly, so typing or a change in
    // saving status recomposes only this content without a new State object.
    ToolbarScreenLayout(
        modifier = Modifier.padding(16.dp),
        title = screenTitle,
        state = bannerState,
        onClose = onBack,
        content = {
            val input by state.input.collectAsState()
            val savingState by state.savingState.collectAsState()
            PasswordField(
                value = input.newPassword,
                label = R.string.axs_account_change_password_field_password,
                modifier = Modifier.testTag("NewPasswordField"),
                onValueChange = remember(onEvent) {
                    { value -> onEvent(ChangePasswordContract.Event.SetPassword(value)) }
                },
            )
            PasswordField(
                value = input.repeatedPassword,
                label = R.string.axs_account_change_password_field_password_repeat,
                modifier = Modifier.testTag("ConfirmNewPasswordField"),
                error = state.inputErrors
                    .takeIf { errors -> ChangePasswordContract.InputError.PasswordsDoNotMatch in errors }
                    ?.let { stringResource(id = R.string.axs_account_change_password_error_password_not_match) },
                onValueChange = remember(onEvent) {
                    { value -> onEvent(ChangePasswordContract.Event.SetRepeatedPassword(value)) }
                },
            )
            AxsPasswordRequirementsIndicator(
                passedRequirements = state.passwordRequirements,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
            )
            if (state.createPassword.not()) {
                // The reminder about the previous password is shown only when changing an existing
                // password, not when creating one.
                Text(
                    text = stringResource(id = R.string.axs_account_change_password_last_password_reminder),
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .testTag("LastPassText"),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(modifier = Modifier.weight(1f))

            if (savingState.not()) {
                // enabled comes from state.saveEnabled, which the model computes. For example,
                // PreviewLight passes false, so the button is drawn but cannot be clicked.
                AxsPrimaryButton(
                    text = stringResource(id = R.string.axs_account_change_password_btn_save),
                    enabled = state.saveEnabled,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("SaveButton"),
                    onClick = remember(onEvent) {
                        {
                            // Sends only a Save event with no password data; the model is expected
                            // to use the input it already received through SetPassword and
                            // SetRepeatedPassword.
                            onEvent(ChangePasswordContract.Event.Save)
                        }
                    },
                )
            } else {
                // Replaces the save button while savingState is true, so Save cannot be clicked
                // again until saving ends.
                AXSProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            }
        },
    )
}

/**
 * The caller's modifier goes to the inner field (used here for test tags). The outer modifier is
 * fixed: it marks the value as sensitive, uses full width and adds vertical spacing.
 */
@Suppress("detekt:LongParameterList")
@Composable
private fun PasswordField(
    value: String,
    label: Int,
    modifier: Modifier = Modifier,
    error: String? = null,
    onValueChange: (String) -> Unit,
) = AxsOutlinedInputField(
    modifier = Modifier.sensitiveData().fillMaxWidth().padding(vertical = 8.dp),
    text = value,
    fieldModifier = modifier,
    labelRes = label,
    isError = error != null,
    supportingText = error,
    singleLine = true,
    options = KeyboardOptions(
        autoCorrectEnabled = false,
        keyboardType = KeyboardType.Password,
    ),
    onValueChange = onValueChange,
)

/**
 * Light theme with empty input, save disabled, no errors and the change-password title.
 */
@Preview
@Composable
private fun PreviewLight() = AxsThemePreview(false) {
    UI(
        state = ChangePasswordContract.State(
            input = MutableStateFlow(ChangePasswordContract.InputState()),
            saveEnabled = false,
            savingState = MutableStateFlow(false),
            inputErrors = emptySet(),
            createPassword = false,
            passwordRequirements = MutableStateFlow(emptySet()),
        ),
    )
}

/**
 * savingState is true, so the progress indicator appears instead of the save button.
 */
@Preview
@Composable
private fun PreviewSaving() = AxsThemePreview(false) {
    UI(
        state = ChangePasswordContract.State(
            input = MutableStateFlow(ChangePasswordContract.InputState()),
            saveEnabled = false,
            savingState = MutableStateFlow(true),
            inputErrors = emptySet(),
            createPassword = false,
            passwordRequirements = MutableStateFlow(emptySet()),
        ),
    )
}

/**
 * inputErrors contains PasswordsDoNotMatch, so the repeat field is drawn in its error state with
 * the mismatch message below it.
 */
@Preview
@Composable
private fun PreviewPasswordsDoNotMatch() = AxsThemePreview(false) {
    UI(
        state = ChangePasswordContract.State(
            input = MutableStateFlow(ChangePasswordContract.InputState()),
            saveEnabled = false,
            savingState = MutableStateFlow(false),
            inputErrors = setOf(ChangePasswordContract.InputError.PasswordsDoNotMatch),
            createPassword = false,
            passwordRequirements = MutableStateFlow(emptySet()),
        ),
    )
}

/**
 * Dark theme with createPassword true, so the create title appears, the last-password reminder is
 * hidden and the save button is enabled.
 */
@Preview
@Composable
private fun PreviewDark() = AxsThemePreview(true) {
    UI(
        state = ChangePasswordContract.State(
            input = MutableStateFlow(ChangePasswordContract.InputState()),
            saveEnabled = true,
            savingState = MutableStateFlow(false),
            inputErrors = emptySet(),
            createPassword = true,
            passwordRequirements = MutableStateFlow(emptySet()),
        ),
    )
}

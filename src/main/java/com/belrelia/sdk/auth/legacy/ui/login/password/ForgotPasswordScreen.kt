/*
 * Renders the forgot-password screen and wires it to its view model. Show collects the model's
 * state flow and passes it to UI, and UI sends email edits and reset requests back as events
 * through setEvent. Effect watches the model's effect flow and calls navigateUp on GoBack. UI
 * collects the state's own loadingState flow separately to drive the button spinner, and it
 * enables the button only when isDataReady() holds. The previews render UI with fixed states:
 * empty, invalid email and an Error loading state.
 */
package com.belrelia.sdk.auth.legacy.ui.login.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Forgot password screen. Collects the model's state and effects, consumes
 * LocalNavController and passes navigation and action callbacks into UI.
 */
internal object ForgotPasswordScreen : AxsScreen<ForgotPasswordViewModel> {

    @Composable
    override fun Show(model: ForgotPasswordViewModel) {
        val state = model.state.collectAsState()
        val navController = LocalNavController.current
        // GoBack and the toolbar back arrow both end in navigateUp, so either one leaves the
        // screen the same way.
        Effect(model.effect, navController::navigateUp)
        UI(
            state = state.value,
            onBackClick = { navController.navigateUp() },
            onEvent = model::setEvent,
        )
    }
}

@Composable
internal fun Effect(
    flow: Flow<ForgotPasswordContract.Effect?>,
    close: () -> Unit
) {
    // Starting from null means nothing runs before the first emission. LaunchedEffect is keyed on
    // the collected value, so its block reruns only when that value changes.
    val effect by flow.collectAsState(initial = null)
    LaunchedEffect(effect) {
        when (effect) {
            ForgotPasswordContract.Effect.GoBack -> close()
            // Null is the initial value, so it must be handled and does nothing.
            null -> Unit
        }
    }
}

@Composable
internal fun UI(
    state: ForgotPasswordContract.State,
    onBackClick: () -> Unit = {},
    onEvent: (ForgotPasswordContract.Event) -> Unit = {}
) {
    // loadingState is a flow nested inside State, so it is collected on its own here, and its
    // changes recompose UI without a new State object.
    val loadingState by state.loadingState.collectAsState()
    // The controller can be null, which is why onClick calls hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    ToolbarScreenLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        title = stringResource(R.string.axs_forgot_password_title),
        onBackClick = onBackClick
    ) {
        Text(
            text = stringResource(R.string.axs_forgot_password_enter_your_email),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .padding(bottom = 24.dp)
                .testTag("ForgotPasswordText")
        )

        // This is true only for InvalidEmailFormat. It sets both the error outline and the error
        // message, and any other validation error leaves the field unflagged.
        val isPasswordError =
            state.validationError == ForgotPasswordContract.ValidationError.InvalidEmailFormat

        AxsOutlinedInputField(
            text = state.email,
            onValueChange = { onEvent(ForgotPasswordContract.Event.ChangeEmail(it)) },
            modifier = Modifier.fillMaxWidth(),
            fieldModifier = Modifier.testTag("ForgotPasswordEmailField"),
            labelRes = R.string.axs_forgot_password_email_hint,
            errorMessage = if (isPasswordError) stringResource(R.string.axs_forgot_password_email_error) else null,
            isError = isPasswordError,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
        )

        // The spinner shows only for Loading, not for Error. The keyboard is hidden before
        // ResetPassword is sent.
        AxsLoadingButton(
            text = stringResource(R.string.axs_forgot_password_reset_my_password),
            modifier = Modifier
                .padding(top = 40.dp)
                .fillMaxWidth()
                .testTag("ResetMyPasswordButton"),
            isLoading = loadingState == ForgotPasswordContract.LoadingState.Loading,
            enabled = state.isDataReady(),
            onClick = {
                keyboardController?.hide()
                onEvent(ForgotPasswordContract.Event.ResetPassword)
            }
        )
    }
}

@Preview
@Composable
private fun AppPreview() {
    AxsThemePreview {
        UI(ForgotPasswordContract.State())
    }
}

@Preview
@Composable
private fun EmailErrorPreview() {
    AxsThemePreview {
        UI(
            ForgotPasswordContract.State(
                email = "wrong-email",
                validationError = ForgotPasswordContract.ValidationError.InvalidEmailFormat,
            )
        )
    }
}

/**
 * The email looks valid here, but loadingState is Error(null). The button shows no spinner,
 * because isLoading is true only for Loading.
 */
@Preview
@Composable
private fun ApiErrorPreview() {
    AxsThemePreview {
        UI(
            ForgotPasswordContract.State(
                email = "test@wrong-email.example",
                loadingState = MutableStateFlow(ForgotPasswordContract.LoadingState.Error(null)),
            )
        )
    }
}

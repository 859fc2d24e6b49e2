/*
 * Hosts the new password step: Show connects a NewPasswordViewModel to navigation, a banner and an
 * error dialog, and UI draws the form from the flows in the model's State. Typed text goes back to
 * the model as SetPassword and SetRepeatedPassword events, and the confirm button sends
 * ChangePassword. The model answers through one-off effects, which Show collects and turns into a
 * success or error banner, the auth error dialog, or a step back. UI only reads flows and calls
 * the lambdas it is given, so the previews can drive it with a plain State and no-op callbacks.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.navOptions
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.AxsBannerDefaults
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.legacy.ui.shared.AuthErrorDialog
import com.belrelia.sdk.auth.ui.base.AxsPasswordRequirementsIndicator
import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField

/**
 * Screen entry that wires one NewPasswordViewModel into the shared navigation and banner setup.
 */
internal object NewPasswordScreen : AxsScreen<NewPasswordViewModel> {

    @Composable
    override fun Show(model: NewPasswordViewModel) {
        val controller = LocalNavController.current
        val state = model.state
        val context = LocalContext.current
        val banner = rememberBannerState()
        val bannerStyle = AxsBannerDefaults.textHeaderStyle

        // Remembered across recompositions; the AuthError effect sets it to true, and UI draws the
        // dialog while it is true.
        var showAuthError by remember { mutableStateOf(false) }

        // Keyed on Unit, so collection starts when Show enters composition, keeps running through
        // recompositions and is cancelled when Show leaves.
        LaunchedEffect(Unit) {
            // collectLatest cancels the handler for an earlier effect if it is still suspended
            // when a new effect arrives. For ShowError, an IOException such as a dropped
            // connection gives common_network_problem, and any other error gives
            // common_unexpected_error.
            model.effect.collectLatest { event ->
                when (event) {
                    // The success banner dismisses itself, and its onDismiss reports
                    // DismissSuccessBanner back to the model.
                    NewPasswordContract.Effect.PasswordReset -> banner.show(
                        AxsBannerData.AutoDismissable(
                            BannerColorType.Success,
                            context.getString(R.string.axs_auth_notification_success_header),
                            onDismiss = { model.setEvent(NewPasswordContract.Event.DismissSuccessBanner) },
                        )
                    )
                    // The error dialog's confirm goes back to a single LogIn (see backToLoginLambda).
                    NewPasswordContract.Effect.AuthError -> showAuthError = true

                    is NewPasswordContract.Effect.ShowError ->
                        banner.showError(context.getString(if (event.error is java.io.IOException) R.string.common_network_problem else R.string.common_unexpected_error))

                    // navigateUp pops this screen off the controller's back stack; backLambda does
                    // the same for the toolbar close.
                    NewPasswordContract.Effect.GoBack -> controller.navigateUp()
                }
            }
        }

        // Remembered per model, so UI receives the same bound setEvent reference on every
        // recomposition instead of a new function object.
        val retryLambda = remember(model) { model::setEvent }
        // Keyed on controller, so the close lambda is rebuilt only if the navigation controller
        // instance changes.
        val backLambda: () -> Unit = remember(controller) { { controller.navigateUp() } }
        // popUpTo LogIn with inclusive removes the earlier LogIn entry and everything stacked
        // above it, including this screen, before a fresh LogIn is pushed. For example, a stack of
        // LogIn, A, NewPassword ends as just LogIn.
        val backToLoginLambda = remember(controller) { { controller.navigate(target = AXSAuthLegacyUI.LogIn, navOptions = navOptions { popUpTo(AXSAuthLegacyUI.LogIn) { inclusive = true } }) } }

        // The model's State goes straight to UI, while the error dialog's visibility comes from
        // showAuthError rather than from State.
        UI(
            state = state,
            bannerState = banner,
            sendEvent = retryLambda,
            onBack = backLambda,
            showError = showAuthError,
            onErrorDismiss = backToLoginLambda,
        )
    }
}

/**
 * Draws the form without holding a model: every value comes from collecting State flows, and every
 * user action leaves through sendEvent, onBack or onErrorDismiss. The defaults let callers omit
 * everything but state.
 */
@Composable
internal fun UI(
    state: NewPasswordContract.State,
    bannerState: AxsBannerState = rememberBannerState(),
    sendEvent: (NewPasswordContract.Event) -> Unit = {},
    onBack: () -> Unit = {},
    showError: Boolean = false,
    onErrorDismiss: () -> Unit = {},
) {
    // collectAsState needs a starting value, and false keeps the button out of its loading look
    // until saving emits.
    val loadingState by state.saving.collectAsState(false)

    // Until input emits, a default InputState fills both fields.
    val inputState by state.input.collectAsState(NewPasswordContract.InputState())

    // This is null when no software keyboard controller is available, which is why the button's
    // click handler uses a safe call.
    val keyboard = LocalSoftwareKeyboardController.current

    // The toolbar layout also hosts the banner, so banners raised by Show appear on this screen;
    // its close action is onBack.
    ToolbarScreenLayout(
        state = bannerState,
        containerColor = MaterialTheme.colorScheme.background,
        close = onBack,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = stringResource(id = R.string.axs_new_password_title),
                style = MaterialTheme.typography.displaySmall
            )

            Text(
                text = stringResource(id = R.string.axs_new_password_subtitle),
                modifier = Modifier.padding(top = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            /** Field focus handling */
            val bringIntoViewRequester = remember { BringIntoViewRequester() }

            /** Password */
            AxsOutlinedInputField(
                text = inputState.password,
                modifier = Modifier
                    .sensitiveData()
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                labelRes = R.string.axs_new_password_hint,
                bringIntoViewRequester = bringIntoViewRequester,
                // PASSWORD
                visualTransformation = PasswordVisualTransformation(),
                onValueChange = {
                    sendEvent(NewPasswordContract.Event.SetPassword(password = it))
                }
            )

            /** Repeated password */
            val passedRequirements by state.passedRequirements.collectAsState(emptyList())

            // isError needs both a missing Match requirement and non-blank repeated text. With
            // Match missing, a repeat of "ab" marks the field red, while an empty or
            // whitespace-only repeat stays neutral.
            AxsOutlinedInputField(
                text = inputState.repeatedPassword,
                modifier = Modifier
                    .sensitiveData()
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                labelRes = R.string.axs_new_password_repeat_hint,
                bringIntoViewRequester = bringIntoViewRequester,
                // PASSWORD
                visualTransformation = PasswordVisualTransformation(),
                supportingText = stringResource(id = R.string.axs_password_requirement_error_not_match),
                isError = (passedRequirements.contains(PasswordRequirement.Match) == false && inputState.repeatedPassword.isNotBlank()),
                onValueChange = {
                    sendEvent(NewPasswordContract.Event.SetRepeatedPassword(password = it))
                }
            )

            /** Requirements */
            AxsPasswordRequirementsIndicator(
                passedRequirements = passedRequirements,
                modifier = Modifier
                    .padding(top = 16.dp)
            )

            // Static text: no State value feeds it, so it shows in every state.
            Text(
                text = stringResource(id = R.string.axs_new_password_cannot_use_last_password),
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 24.dp), // Extra space above button
                style = MaterialTheme.typography.bodyMedium
            )

            // The button stays disabled until canSave emits true, because false is used before the
            // first emission.
            val ready by state.canSave.collectAsState(false)
            AxsLoadingButton(
                text = stringResource(id = R.string.axs_new_password_btn_confirm),
                isLoading = loadingState,
                enabled = ready,
            ) {
                keyboard?.hide()
                // ChangePassword carries no data, so the model must work from the input it already
                // received through SetPassword and SetRepeatedPassword events.
                sendEvent(NewPasswordContract.Event.ChangePassword)
            }
        }
    }

    // If state of the screen can be in error state, show a general error dialog.
    if(showError) {
        // The dialog is drawn whenever showError is true, outside the toolbar layout. Confirming
        // calls onErrorDismiss, which Show wires to the return to LogIn.
        AuthErrorDialog(onConfirm = onErrorDismiss)
    }
}

/**
 * The five previews pass the same default State and no-op callbacks. They differ only in name and
 * in PreviewDark setting darkTheme = true on AxsThemePreview.
 */
@Preview
@Composable
private fun PreviewPasswordNotMatch() {
    AxsThemePreview {
        // Every argument here matches UI's own default, so the call is equivalent to UI(state =
        // NewPasswordContract.State()).
        UI(
            state = NewPasswordContract.State(),
            sendEvent = { },
            onBack = { },
            showError = false,
            onErrorDismiss = { },
            bannerState = rememberBannerState(),
        )
    }
}

@Preview
@Composable
private fun PreviewPasswordNotRepeated() {
    AxsThemePreview {
        UI(
            state = NewPasswordContract.State(),
            sendEvent = { },
            onBack = { },
            showError = false,
            onErrorDismiss = { },
            bannerState = rememberBannerState(),
        )
    }
}

@Preview
@Composable
private fun PreviewPasswordMatch() {
    AxsThemePreview {
        UI(
            state = NewPasswordContract.State(),
            sendEvent = { },
            onBack = { },
            showError = false,
            onErrorDismiss = { },
            bannerState = rememberBannerState(),
        )
    }
}

@Preview
@Composable
private fun PreviewLight() {
    AxsThemePreview {
        UI(
            state = NewPasswordContract.State(),
            sendEvent = { },
            onBack = { },
            showError = false,
            onErrorDismiss = { },
            bannerState = rememberBannerState(),
        )
    }
}

@Preview
@Composable
private fun PreviewDark() {
    // darkTheme = true is the only argument that sets this preview apart from PreviewLight.
    AxsThemePreview(darkTheme = true) {
        UI(
            state = NewPasswordContract.State(),
            sendEvent = { },
            onBack = { },
            showError = false,
            onErrorDismiss = { },
            bannerState = rememberBannerState(),
        )
    }
}

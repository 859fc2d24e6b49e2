/*
 * Renders the body of the log-in form, top to bottom: the credentials input, a row with the
 * biometrics toggle and the forgot-password link, the log-in button, and then sign-up options.
 * User input leaves through sendEvent as LogInContract events. Navigation leaves through navigate,
 * whose lambda picks a direction from LogInDirections. While isLoading is true, navigation taps
 * are ignored and the links shimmer. The saved-session button and the sign-up options go into
 * toolbarScope rather than this layout, so the caller must supply the ColumnScope that hosts them.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.auth.legacy.ui.shared.EnableBiometricsToggle
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.LinkText

internal class LogInScreenContent(
    val state: LogInContract.State,
    val focusRequester: FocusRequester,
    val sendEvent: (LogInContract.Event) -> Unit,
    val isLoading: Boolean,
    val toolbarScope: ColumnScope,
    val navigate: (LogInDirections.() -> ((AxsNavHostController) -> Unit)) -> Unit,
    val showSignInOptions: () -> Unit,
    val typography: Typography,
) : @Composable () -> Unit  {

    @Composable
    override fun invoke() {
        val fieldsErrors = state.validationErrors
        CredentialsInput(
            inputState = state.inputState,
            validationErrors = fieldsErrors,
            focusRequester = focusRequester,
            sendEvent = sendEvent,
        )

        // SpaceBetween puts the toggle, or its placeholder, at the start of the row and the link
        // at the end.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The toggle appears for every support status except Unsupported. It shows
            // saveBiometricsLogin and reports each change as ChangeBiometricsState with the new
            // value.
            if (state.biometricLoginState.biometricLoginSupport != BiometricManager.BiometricSupportStatus.Unsupported) {
                EnableBiometricsToggle(Modifier.padding(end = 16.dp), state.inputState.saveBiometricsLogin) {
                    sendEvent(LogInContract.Event.ChangeBiometricsState(it))
                }
            } else {
                // A zero-width placeholder keeps two children in the row. With only one child,
                // SpaceBetween would place the link at the start instead of the end.
                Spacer(Modifier.width(0.dp))
            }

            LinkText(
                text = stringResource(R.string.axs_log_in_reset_password),
                style = typography.labelLarge.copy(fontSize = 14.sp),

                modifier = Modifier.testTag("ForgotPasswordLink").shimmer(isLoading),
                align = TextAlign.Right,
                color = LocalContentColor.current
            ) {
                // Taps on the link do nothing while loading, though the link stays visible.
                if (!isLoading)
                    // The lambda runs with LogInDirections as receiver, which is why
                    // forgotPassword() resolves without a qualifier.
                    navigate {
                        forgotPassword()
                    }
            }
        }

        // This is read here, during composition, because a CompositionLocal cannot be read inside
        // the click callback.
        val keyboardController = LocalSoftwareKeyboardController.current

        // The button is enabled only when state.isReady is true.
        AxsLoadingButton(
            stringResource(R.string.axs_log_in_btn_log_in),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .fillMaxWidth()
                .testTag("ContinueButton"),
            isLoading = isLoading,
            enabled = state.isReady,
            true,
        ) {
            // The controller may be null; in that case only the LogIn event is sent.
            keyboardController?.hide()
            sendEvent(LogInContract.Event.LogIn)
        }

        // This appears only when a saved biometric session exists. Tapping it sends
        // SignInWithSavedSession.
        if (state.biometricLoginState.biometricLoginSessionAvailable) {
            // Entering toolbarScope makes ColumnScope.align available, so the button is centred
            // horizontally in the caller's column.
            with(toolbarScope) {
                IconButton(
                    onClick = { sendEvent(LogInContract.Event.SignInWithSavedSession) },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                ) {
                }
            }
        }

        // The app info from the composition decides which of the two option blocks is shown.
        val isAxsApp = LocalAppInfo.current.isAxsApp
        if (isAxsApp) {
            // The app variant offers only sign-up, shimmering while loading.
            toolbarScope.AppOptions(
                onSignUp = {
                    if (!isLoading) {
                        navigate {
                            signUp()
                        }
                    }
                },
                modifier = Modifier.shimmer(isLoading)
            )
        } else {
            // The SDK variant also shows state.sdkVersion and a "more ways" entry wired to
            // showSignInOptions. That entry is shown only when at least one third-party login
            // provider is supported.
            toolbarScope.SdkOptions(
                appVersion = state.sdkVersion,
                onMoreWays = showSignInOptions,
                onSignUp = {
                    if (!isLoading) {
                        navigate {
                            signUp()
                        }
                    }
                },
                showMoreWays = state.supportedThirdPartyLoginProviders.isNotEmpty()
            )
        }
    }
}

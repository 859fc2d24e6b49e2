/*
 * Shows the legacy auth entry screen and wires it to AuthEntryViewModel. Show feeds the model's
 * state into UI and passes the model's effect flow to Effect. Effect turns each effect into
 * navigation, an error banner or a biometric sign-in, and a biometric sign-in reports its result
 * back to the model as an event. Button taps either navigate directly through AuthEntryDirections
 * or, for Facebook, set a local flag that a LaunchedEffect turns into a Facebook sign-in. Effect
 * and UI share one banner state, so banners raised by effects appear on the rendered screen.
 */
package com.belrelia.sdk.auth.legacy.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.providers.facebook.FacebookLoginManager
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.auth.ui.shared.AxsAuthEntryUI
import com.belrelia.sdk.ui.theme.AxsTheme
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.ui.widgets.AxsStrokedPrimaryButton
import com.belrelia.sdk.ui.widgets.AXSProgressIndicator
import com.belrelia.sdk.ui.widgets.LinkText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal object AuthEntryScreen : AxsScreen<AuthEntryViewModel> {
    @Composable
    public override fun Show(model: AuthEntryViewModel) {
        val bannerState = rememberBannerState()
        val navigator = LocalNavigator.current
        // Effect gets a navigate function that applies a direction builder to a fresh
        // AuthEntryDirections and hands the resulting action to the navigator; UI below gets the
        // same wiring.
        Effect(bannerState, model.effect, model::setEvent) { navigator(it(AuthEntryDirections())) }

        val state by model.state.collectAsStateWithLifecycle()
        val facebookLoginManager = koinInject<FacebookLoginManager>()
        // The click handler is a plain non-suspending lambda, so it only sets this remembered flag
        // and the LaunchedEffect below performs the sign-in.
        var logInWithFacebook by remember { mutableStateOf(false) }
        val context = LocalContext.current
        UI(
            state, navigate = {navigator(it(AuthEntryDirections())) }, bannerState,
            onLogInWithFacebook = { logInWithFacebook = true },
            onBack = { model.setEvent(AuthEntryContract.Event.Cancel) })

        // Keyed on the flag, this effect restarts whenever the flag changes, and taps while it is
        // already true change nothing, so only one sign-in runs at a time. Resetting the flag to
        // false at the end restarts the effect once more, which returns at the check below, and
        // lets the next tap start a new attempt.
        LaunchedEffect(logInWithFacebook) {
            if (!logInWithFacebook) return@LaunchedEffect
            // A failed sign-in gives null from getOrNull and sends no event, and the flag is still
            // reset afterwards.
            facebookLoginManager.signIn(context).execute().getOrNull()?.let {
                model.setEvent(AuthEntryContract.Event.LogInWithFacebook(it.userId, it.token))
            }
            logInWithFacebook = false
        }
    }
}

@Composable
private fun Effect(
    state: AxsBannerState = rememberBannerState(),
    flow: Flow<AuthEntryContract.Effect>,
    sendEvent: (AuthEntryContract.Event) -> Unit,
    navigate: NavigateAuthEntry,
) {
    val activity = LocalContext.current as? FragmentActivity
    val manager = koinInject<BiometricLoginManager>()

    val navigator = LocalNavigator.current

    // Keyed on Unit, the collector starts once and lives as long as this composable. collectLatest
    // cancels the handling of an effect still in progress, such as a pending biometric prompt,
    // when the next effect arrives.
    LaunchedEffect(Unit) {
        flow.collectLatest { effect ->
            when (effect) {
                AuthEntryContract.Effect.GoToSignUp -> navigate {
                    signUp()
                }

                AuthEntryContract.Effect.GoToLogin -> navigate {
                    login()
                }

                is AuthEntryContract.Effect.GoToAuthStep -> handleAuthRequirement(navigator, effect.step)
                AuthEntryContract.Effect.GoBack -> navigate { close(true) }
                // Shows a Warning-coloured error on the banner state that Show also gives to UI.
                AuthEntryContract.Effect.ShowErrorBanner -> state.showError(
                    null,
                    BannerColorType.Warning
                )

                AuthEntryContract.Effect.SignInWithSavedSession -> {
                    // The biometric prompt needs a FragmentActivity; if the context is not one,
                    // this effect is dropped and nothing is sent to the model.
                    val resultActivity = activity ?: return@collectLatest
                    // Only a successful read of the stored credentials produces an event; a
                    // failure sends nothing back to the model.
                    manager.getCredentialsByBiometrics(resultActivity).execute()
                        .onSuccess { credentials ->
                            sendEvent(
                                AuthEntryContract.Event.LoginWithBiometrics(
                                    email = credentials.email,
                                    password = credentials.password
                                )
                            )
                        }
                }
            }
        }
    }
}

@Composable
private fun UI(
    state: AuthEntryContract.State,
    navigate: NavigateAuthEntry = {},
    bannerState: AxsBannerState = rememberBannerState(),
    onLogInWithFacebook: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    // While showUI is false, only a full-size box in the surface colour is drawn, so the screen
    // stays blank without AxsAuthEntryUI.
    if (state.showUI) {
        AxsAuthEntryUI(onBack, bannerState) {
            Footer(
                facebookLogInSupported = state.facebookLogInSupported,
                appleLogInSupported = state.appleLogInSupported,
                isForTransferClaim = state.isForTransferClaim,
                isLoading = state.isLoading,
                navigate = navigate,
                onLogInWithFacebook = onLogInWithFacebook
            )
        }
    } else {
        Box(Modifier.fillMaxSize().background(color = MaterialTheme.colorScheme.surface))
    }
}

@Composable
private fun Footer(
    facebookLogInSupported: Boolean,
    appleLogInSupported: Boolean,
    isForTransferClaim: Boolean,
    isLoading: Boolean = false,
    navigate: NavigateAuthEntry,
    onLogInWithFacebook: () -> Unit = {},
) {
    // Crossfade animates between the progress indicator and the option buttons when isLoading
    // changes. The content reads the lambda's isAuthInProgress rather than isLoading, so the
    // outgoing layout keeps its old look during the fade.
    Crossfade(
        targetState = isLoading,
        label = "Auth In Progress"
    ) { isAuthInProgress ->
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (isAuthInProgress) {
                AXSProgressIndicator()
            } else {
                LoginWithCredentialsButton(
                    isForTransferClaim = isForTransferClaim,
                    onClick = { navigate { login() } }
                )
                if (facebookLogInSupported) {
                    // Facebook goes through onLogInWithFacebook rather than navigate, because its
                    // sign-in runs in Show's LaunchedEffect and reports to the model.
                    LoginWithFacebookButton(onClick = { onLogInWithFacebook() })
                }
                if (appleLogInSupported) {
                    LoginWithAppleButton(onClick = {
                        navigate { appleLogin() }
                    })
                }
                LinkText(
                    text = stringResource(R.string.axs_log_in_options_btn_sign_up),
                    modifier = Modifier.padding(top = 16.dp)
                        .testTag("SignInButton"),
                    color = MaterialTheme.colorScheme.onPrimary,
                    onClick = { navigate { signUp() } }
                )
            }
            // The spacer sits outside the if/else, so both the loading layout and the button
            // layout keep 40dp of bottom space.
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

@Composable
private fun LoginWithCredentialsButton(isForTransferClaim: Boolean, onClick: () -> Unit) {
    // The transfer-claim flag only changes the label; the click still navigates to login().
    AxsPrimaryButton(
        text = stringResource(
            if (isForTransferClaim) R.string.axs_log_in_options_btn_log_in_claim
            else R.string.axs_log_in_options_btn_log_in
        ),
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            .testTag("LogInButton")
    )
}

@Composable
private fun LoginWithFacebookButton(onClick: () -> Unit) {
    AxsStrokedPrimaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clearAndSetSemantics {
                // clearAndSetSemantics replaces the button's own text semantics with this single
                // description for screen readers.
                contentDescription = "Continue with Facebook, Link"
            }
            .testTag("ContinueWithFacebook"),
        text = stringResource(R.string.axs_log_in_options_btn_continue_with_facebook),
        onClick = onClick,
        color = MaterialTheme.colorScheme.onPrimary,
        leadingIcon = {
            FacebookIcon(
                size = 24.dp,
                backgroundColor = MaterialTheme.colorScheme.onPrimary,
                iconColor = MaterialTheme.colorScheme.primary
            )
        }
    )
}

@Composable
private fun LoginWithAppleButton(onClick: () -> Unit) {
    AxsStrokedPrimaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .testTag("ContinueWithApple"),
        text = stringResource(R.string.axs_log_in_options_btn_continue_with_apple),
        onClick = onClick,
        color = MaterialTheme.colorScheme.onPrimary,
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.Apple,
                contentDescription = "Apple",
                modifier = Modifier.size(24.dp),
            )
        }
    )
}

/**
 * Renders UI with a default State in light and dark themes; whether the buttons or the blank box
 * appear follows State's default showUI.
 */
@PreviewLightDark
@Composable
private fun Preview() {
    AxsThemePreview {
        UI(
            AuthEntryContract.State(),
            navigate = {}
        )
    }
}

/**
 * Renders UI with isLoading set to true, so when showUI is true, Footer shows the progress
 * indicator in place of the buttons.
 */
@Preview
@Composable
private fun PreviewLoading() {
    AxsThemePreview {
        UI(
            AuthEntryContract.State(isLoading = true),
            navigate = {}
        )
    }
}

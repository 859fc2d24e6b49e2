/*
 * Shows the login flow as a Compose screen driven by a LogInViewModel. The screen collects the
 * model's state and switches on its mode: Idle shows a native entry layout, and SigningIn hosts a
 * web login in a WebView. User actions and the web flow's start URL go back to the model as events
 * through setEvent. A separate collector of the model's one-shot effects handles navigation to
 * further auth steps, closing the screen, and error banners. Screenshots are denied for the whole
 * screen, whichever mode is active.
 */
package com.belrelia.sdk.auth.ui.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.belrelia.sdk.auth.ui.handleAuthRequirement
import com.belrelia.sdk.auth.ui.shared.WebAuthContent
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.utils.TempDenyScreenshots
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.auth.ui.shared.AxsAuthEntryUI
import com.belrelia.sdk.auth.ui.shared.AxsPoweredByInfo
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsLoadingButton

/**
 * Screen object bound to LogInViewModel; all of its behaviour lives in Show, which is recomposed
 * whenever the collected state changes.
 */
object LogInScreen : AxsScreen<LogInViewModel> {
    @Composable
    override fun Show(model: LogInViewModel) {

        val navigator = LocalNavigator.current
        // The same close direction with allowActivityFinish = true serves the close button, the
        // completed web flow and the GoBack effect, so all three exits leave the screen in the
        // same way.
        val direction = NavDirections()
        val bannerState = rememberBannerState()

        // Called before the mode branch, so it applies in both the Idle and the SigningIn layouts.
        TempDenyScreenshots()

        // Collects state only while the lifecycle is at least STARTED, and each new state triggers
        // recomposition of the branch below.
        val state by model.state.collectAsStateWithLifecycle()

        // Binding mode lets the smart cast expose mode-specific fields: isAxsApp and sdkVersion
        // for Idle, loginUrl and redirectUrl for SigningIn.
        when(val mode = state.mode){
            is LogInContract.Mode.Idle -> {
                UI(
                    isLoading = state.isLoading,
                    showAuthEntry = mode.isAxsApp,
                    version = mode.sdkVersion,
                    sendEvent = { model.setEvent(it) },
                    goBack = { navigator(direction.close(allowActivityFinish = true)) },
                )
            }
            is LogInContract.Mode.SigningIn -> {
                // The web flow begins at loginUrl and treats redirectUrl as its completion URL.
                // onStart passes the URL it receives to the model as ParseTargetUrl, and reaching
                // completion closes the screen.
                WebAuthContent(
                    authUrl = mode.loginUrl,
                    completeUrl = mode.redirectUrl,
                    bannerState = bannerState,
                    onStart = { model.setEvent(LogInContract.Event.ParseTargetUrl(it)) },
                    onComplete = { navigator(direction.close(allowActivityFinish = true)) },
                    setupWebView = { webView ->
                        // Enable WebAuthn (passkeys) inside the login WebView when available
                        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_AUTHENTICATION)) {
                            // The feature check must come first, because androidx.webkit throws
                            // UnsupportedOperationException when this setter is called on a
                            // WebView that lacks the feature.
                            WebSettingsCompat.setWebAuthenticationSupport(
                                webView.settings,
                                WebSettingsCompat.WEB_AUTHENTICATION_SUPPORT_FOR_APP
                            )
                        }
                    }
                )
            }
        }



        // Keyed on Unit, so one collector starts when Show enters composition and keeps running
        // across recompositions. It is cancelled only when the screen leaves composition, so each
        // effect is handled once.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    is LogInContract.Effect.ShowStep -> {
                        // Navigation for the required auth step is delegated, passing the current
                        // navigator together with the step carried by the effect.
                        handleAuthRequirement(navigator, effect.step)
                    }
                    is LogInContract.Effect.GoBack -> {
                        navigator(direction.close(allowActivityFinish = true))
                    }

                    // The error banner is shown with a null argument, so the effect itself carries
                    // no message text.
                    LogInContract.Effect.ShowError -> bannerState.showError(null)
                }
            }
        }
    }

}

/**
 * Picks the idle layout. When showAuthEntry is true the login button sits inside the shared auth
 * entry shell; otherwise the standalone SDK entry screen is used. The defaults let previews pass
 * only the two flags.
 */
@Composable
internal fun UI(
    isLoading: Boolean,
    showAuthEntry: Boolean,
    version: String = "1.0",
    sendEvent: (LogInContract.Event) -> Unit = { },
    goBack: () -> Unit = { },
) {
    if (showAuthEntry) {
        AxsAuthEntryUI(onClose = goBack) {
            AxsLoadingButton(
                text = stringResource(R.string.axs_log_in_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                isLoading = isLoading,
                onClick = remember(sendEvent) { { sendEvent(LogInContract.Event.Login) } },
            )
            Spacer(modifier = Modifier)
        }
    } else {
        // Arguments are positional and follow SdkEntryScreen's parameter order, so reordering
        // either signature silently swaps them.
        SdkEntryScreen(goBack, isLoading, sendEvent, version)
    }
}

/**
 * Leftover vertical space is split 3:3:2 among the gap above the image, the gap above the button
 * and the space below the powered-by info. For example, 400dp left over gives 150dp, 150dp and
 * 100dp.
 */
@Composable
private fun SdkEntryScreen(
    goBack: () -> Unit,
    isLoading: Boolean,
    sendEvent: (LogInContract.Event) -> Unit,
    version: String,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Alignment.Start overrides the column's centring for this button only. statusBarsPadding
        // keeps it clear of the status bar, and the tag lets UI tests find it.
        IconButton(
            modifier = Modifier
                .align(alignment = Alignment.Start)
                .statusBarsPadding()
                .testTag("XButton"),
            onClick = goBack,
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground,
            )
        }

        Spacer(modifier = Modifier.weight(3f))

        // The clip comes before the background, so the 10% onBackground tint fills a circle rather
        // than a square.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f))
        ) {
            // A 118dp box with 16dp padding on each side leaves 86dp for the drawable, which is
            // tinted to onSurface.
            Image(
                painter = painterResource(R.drawable.axs_login_pass),
                contentDescription = null,
                modifier = Modifier
                    .size(118.dp)
                    .padding(16.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
            )
        }

        Text(
            modifier = Modifier
                .padding(top = 24.dp),
            text = stringResource(R.string.axs_log_in_description),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineMedium,
        )

        // Gives no explicit color, so this text uses the ambient content color rather than
        // onSurface.
        Text(
            modifier = Modifier
                .padding(top = 8.dp),
            text = stringResource(R.string.axs_log_in_subdescription),
            style = MaterialTheme.typography.bodyMedium,
        )

        Spacer(modifier = Modifier.weight(3f))

        AxsLoadingButton(
            text = stringResource(R.string.axs_log_in_title),
            modifier = Modifier.fillMaxWidth(),
            isLoading = isLoading,
            onClick = remember(sendEvent) { { sendEvent(LogInContract.Event.Login) } },
        )

        // Shows the SDK version from the Idle mode, or "1.0" when UI is called without one, as in
        // the previews.
        AxsPoweredByInfo(
            modifier = Modifier.padding(top = 16.dp),
            sdkVersion = version,
        )
        Spacer(modifier = Modifier.weight(2f))
    }
}

/**
 * Together, the six previews cover loading and not-loading states for both the SDK and the app
 * entry layouts, with a dark variant of each not-loading case.
 */
@Preview
@Composable
private fun PreviewSdkLoading() = AxsThemePreview {
    UI(
        isLoading = true,
        showAuthEntry = false,
    )
}

@Preview
@Composable
private fun PreviewSdkUnauthorized() = AxsThemePreview {
    UI(
        isLoading = false,
        showAuthEntry = false,
    )
}

@Preview
@Composable
private fun PreviewSdkUnauthorizedDark() = AxsThemePreview(darkTheme = true) {
    UI(
        isLoading = false,
        showAuthEntry = false,
    )
}

@Preview
@Composable
private fun PreviewAppLoading() = AxsThemePreview {
    UI(
        isLoading = true,
        showAuthEntry = true,
    )
}

@Preview
@Composable
private fun PreviewAppUnauthorized() = AxsThemePreview {
    UI(
        isLoading = false,
        showAuthEntry = true,
    )
}

@Preview
@Composable
private fun PreviewAppUnauthorizedDark() = AxsThemePreview(darkTheme = true) {
    UI(
        isLoading = false,
        showAuthEntry = true,
    )
}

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

object LogInScreen : AxsScreen<LogInViewModel> {
    @Composable
    override fun Show(model: LogInViewModel) {

        val navigator = LocalNavigator.current
        val direction = NavDirections()
        val bannerState = rememberBannerState()

        TempDenyScreenshots()

        // Collection pauses while the lifecycle is below STARTED, so updates made in the
        // background appear only on return.
        val state by model.state.collectAsStateWithLifecycle()

        when(val x = state.mode){
            is LogInContract.Mode.Idle -> {
                UI(
                    isLoading = state.isLoading,
                    isAxsApp = x.isAxsApp,
                    versionName = x.sdkVersion,
                    onEvent = { model.setEvent(it) },
                    onClose = { navigator(direction.close(dismissResult = true)) },
                )
            }
            is LogInContract.Mode.SigningIn -> {
                // Replaces the Idle UI while signing in; onStart hands each target URL to the
                // model for parsing.
                WebAuthContent(
                    authUrl = x.loginUrl,
                    completeUrl = x.redirectUrl,
                    bannerState = bannerState,
                    onStart = { model.setEvent(LogInContract.Event.ParseTargetUrl(it)) },
                    onComplete = { navigator(direction.close(dismissResult = true)) },
                    setupWebView = { webView ->
                        // Enable WebAuthn (passkeys) inside the login WebView when available
                        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_AUTHENTICATION)) {
                            // WebSettingsCompat throws when the running WebView lacks this
                            // feature, so this call must stay behind the support check.
                            WebSettingsCompat.setWebAuthenticationSupport(
                                webView.settings,
                                WebSettingsCompat.WEB_AUTHENTICATION_SUPPORT_FOR_APP
                            )
                        }
                    }
                )
            }
        }



        // Keyed on Unit, so the effect flow is collected once while this screen stays composed
        // rather than restarted on every recomposition; leaving composition cancels the
        // collection.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    is LogInContract.Effect.ShowStep -> {
                        handleAuthRequirement(navigator, effect.step)
                    }
                    is LogInContract.Effect.GoBack -> {
                        navigator(direction.close(dismissResult = true))
                    }

                    LogInContract.Effect.ShowError -> bannerState.showError(null)
                }
            }
        }
    }

}

/*
 * Hosts a social sign-in web page under a toolbar and catches the provider's redirect.
 * SocialSignInScreen reads url and redirectUrl from the view model's state and hands back any
 * navigation starting with redirectUrl as a ProcessRedirectUri event. It also collects the model's
 * effects with the nav controller, so the model can drive navigation. SocialSignIn is the
 * stateless layout, reusable with any web client and WebView setup.
 */
package com.belrelia.sdk.auth.legacy.ui.login.social

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.web.AxsWebPageContent
import com.google.accompanist.web.AccompanistWebViewClient

@Composable
fun SocialSignInScreen(model: SocialSignInViewModel) {
    // Each state change recomposes and builds a new redirect client with the current redirectUrl.
    val state by model.state.collectAsState()
    val navController = LocalNavController.current

    SocialSignIn(
        url = state.url,
        webViewClient = createRedirectClient(state.redirectUrl) {
            model.setEvent(SocialSignInContract.Event.ProcessRedirectUri(it))
        },
        onBack = { navController.navigateUp() }
    )

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(Unit) {
        model.effect.collect(SocialSignInEffectCollector(navController))
    }
}

@Composable
fun SocialSignIn(
    url: String,
    webViewClient: AccompanistWebViewClient = AccompanistWebViewClient(),
    onBack: () -> Unit = {},
    onInit: WebView.() -> Unit = {}
) {
    ToolbarScreenLayout(
        showBackButton = true,
        onBack = onBack
    ) {
        // onInit is passed as onCreated, so callers can set up the WebView, for example by adding
        // a bridge.
        AxsWebPageContent(
            url = url,
            modifier = Modifier.fillMaxSize(),
            client = webViewClient,
            onCreated = onInit
        )
    }
}

private fun createRedirectClient(
    redirectUrl: String,
    processUri: (Uri) -> Unit
): AccompanistWebViewClient {
    return object : AccompanistWebViewClient() {
        /**
         * Both overloads are kept because older WebView versions call the String variant and newer
         * ones call the request variant; both go through handleUri.
         */
        @Deprecated("Deprecated in Java")
        @Suppress("OVERRIDE_DEPRECATION")
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean = handleUri(Uri.parse(url))

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean = handleUri(request.url)

        // Redirect URLs are handed to the caller instead of being loaded.
        private fun handleUri(uri: Uri): Boolean {
            if (uri.toString().startsWith(redirectUrl)) {
                processUri(uri)
                // Returning true stops the WebView from loading the redirect itself.
                return true
            }
            // All other URLs load normally inside the WebView.
            return false
        }
    }
}

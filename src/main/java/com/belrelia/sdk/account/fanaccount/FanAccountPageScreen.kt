/*
 * Shows a web page in a toolbar screen, with its content wrapped in Authorized(model). Show reads
 * the model's state and builds stable callbacks, then passes them to UI, which loads state.url in
 * a web view. When handleLinksInBrowser is set, links outside that URL open in the external
 * browser. The page can call handleCloseWristbandRegistration on the JavaScript object "Android"
 * to send Completed to the model, and a Close effect from the model navigates back.
 */
package com.belrelia.sdk.account.fanaccount

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.web.AxsWebPageContent
import com.google.accompanist.web.AccompanistWebViewClient
import kotlinx.coroutines.flow.collectLatest

internal object FanAccountPageScreen : AxsScreen<FanAccountPageViewModel> {

    @Composable
    override fun Show(model: FanAccountPageViewModel) {
        Authorized(model) {
            val state = model.state
            val navController = LocalNavController.current
            val context = LocalContext.current
            // Keying remember on model, context and navController keeps the same lambda across
            // recompositions until that key changes.
            val sendEvent = remember(model) { model::setEvent }
            val openInBrowser = remember(context) { { uri: Uri -> context.launchInBrowser(uri); Unit } }
            val onBack = remember(navController) { { navController.navigateUp(true); Unit } }

            UI(state, sendEvent, openInBrowser, onBack)

            // The Unit key starts this collector once for as long as the composable stays in
            // composition.
            LaunchedEffect(Unit) {
                model.effect.collectLatest {
                    @Suppress("UNUSED_VARIABLE")
                    val ignoreMe = when (it) {
                        FanAccountPageContract.Effect.Close -> navController.navigateUp(true)
                    }
                }
            }
        }
    }

    @Composable
    internal fun UI(
        state: FanAccountPageContract.State,
        sendEvent: (FanAccountPageContract.Event) -> Unit,
        openInBrowser: (Uri) -> Unit,
        onBack: () -> Unit = {},
    ) {
        // A null title shows as an empty string.
        ToolbarScreenLayout(
            title = state.title ?: "",
            onClose = onBack,
        ) {
            AxsWebPageContent(
                modifier = Modifier.fillMaxSize(),
                url = state.url,
                client = if (state.handleLinksInBrowser)
                    BrowserRedirectClient(state.url, openInBrowser)
                else
                    AccompanistWebViewClient(),
                onCreated = remember(sendEvent) {
                    { webView: WebView ->
                        webView.addJavascriptInterface(object {
                            // Without this annotation the method is not visible to page
                            // JavaScript.
                            @JavascriptInterface
                            fun handleCloseWristbandRegistration(msg: String?) {
                                // msg is ignored, so every call sends Completed.
                                sendEvent(FanAccountPageContract.Event.Completed)
                            }
                        }, "Android")
                    }
                }
            )
        }
    }

    // Keeps navigation under the initial URL in the web view and hands every other link to the browser.
    internal class BrowserRedirectClient(
        private val initialUrl: String,
        private val openInBrowser: (Uri) -> Unit,
    ) : AccompanistWebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Links that start with the initial URL U, such as U followed by "/next", stay in the
            // web view. Other links open in the browser, and returning true stops the web view
            // from loading them.
            request?.url?.takeUnless {
                it.toString().startsWith(initialUrl)
            }?.also {
                openInBrowser.invoke(it)
                return true
            }
            // A null request or URL falls through to the default handling.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}

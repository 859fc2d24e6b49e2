/*
 * Shows a web page inside a toolbar layout, titled and loaded from the view model's state. Show
 * gathers the state, the navigation controller, the context and two Koin-injected managers, then
 * hands UI plain callbacks, so UI holds no dependencies itself. Messages the page posts are
 * wrapped as HandleMessage events and sent to the view model. Link navigation goes through
 * AppBrowserClient, which sends URLs the purchase manager rejects to the external browser and lets
 * the base client handle the rest.
 */
package com.belrelia.sdk.events.ui.event.purchase

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.events.managers.InAppPurchaseManager
import com.belrelia.sdk.events.utils.onPurchaseMessage
import com.belrelia.sdk.ui.managers.CookieConsentProvider
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.web.AxsWebPageContent
import com.belrelia.sdk.ui.web.AxsWebViewClient
import com.belrelia.sdk.ui.web.PopupWindowClient
import org.koin.compose.koinInject

internal object PurchaseFlowScreen : AxsScreen<PurchaseFlowViewModel> {

    @Composable
    override fun Show(model: PurchaseFlowViewModel) {
        // collectAsState recomposes the screen each time the view model emits a new URL or title.
        val state by model.state.collectAsState()
        val controller = LocalNavController.current
        val context = LocalContext.current
        val inAppPurchaseManager = koinInject<InAppPurchaseManager>()
        val cookieConsentProvider = koinInject<CookieConsentProvider>()
        UI(
            state = state,
            sendEvent = model::setEvent,
            onBack = { controller.navigateUp() },
            openBrowser = { uri -> context.launchInBrowser(uri) },
            shouldOpenInApp = inAppPurchaseManager::shouldOpenUrlInApp,
            cookieConsentDataProvider = { cookieConsentProvider.getConsentDataScript() },
        )
    }

    @Composable
    private fun UI(
        state: PurchaseFlowContract.State,
        sendEvent: (PurchaseFlowContract.Event) -> Unit,
        onBack: () -> Unit = {},
        openBrowser: (Uri) -> Unit = {},
        shouldOpenInApp: (String) -> Boolean,
        cookieConsentDataProvider: () -> String? = { null },
    ) {
        // A null title is shown as an empty string.
        ToolbarScreenLayout(
            title = state.title ?: "",
            onClose = onBack,
        ) {
            // Multiple windows are enabled, with PopupWindowClient as the chrome client. The
            // trailing lambda attaches the purchase-message listener to the created WebView.
            AxsWebPageContent(
                url = state.url,
                modifier = Modifier.fillMaxSize(),
                supportMultipleWindows = true,
                client = AppBrowserClient(
                    shouldOpenInApp, openBrowser, cookieConsentDataProvider,
                ),
                chromeClient = PopupWindowClient(LocalContext.current, 3000L),
            ) { webView ->
                webView.onPurchaseMessage { message ->
                    sendEvent(PurchaseFlowContract.Event.HandleMessage(message))
                }
            }
        }
    }

    /**
     * The consent provider is passed straight to the base client. Only the two routing callbacks
     * are kept for this override.
     */
    private class AppBrowserClient(
        private val shouldOpenInApp: (String) -> Boolean,
        private val openBrowser: (Uri) -> Unit,
        cookieConsentDataProvider: () -> String?,
    ) : AxsWebViewClient(cookieConsentDataProvider) {

        /**
         * Returning true stops the WebView from loading the URL itself. For example, if
         * shouldOpenInApp returns false for a link, that link opens in the browser and the current
         * page stays loaded.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest,
        ): Boolean {
            // URLs not meant for the in-app flow are handed to the external browser
            val uriToOpenInNativeBrowser = request.url.takeIf {
                !shouldOpenInApp(it.toString())
            }
            return if (uriToOpenInNativeBrowser != null) {
                openBrowser(uriToOpenInNativeBrowser)
                true
            } else {
                // URLs the manager accepts fall through to AxsWebViewClient's own decision.
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}

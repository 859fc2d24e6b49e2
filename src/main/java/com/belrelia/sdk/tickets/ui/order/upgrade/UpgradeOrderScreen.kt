/*
 * Shows the upgrade-order page in a web view inside a toolbar layout that has back and close
 * buttons. Show collects the view model's state to get the URL, takes a cookie consent provider
 * from Koin, and passes stable callbacks to UI. UI builds the web client and forwards purchase
 * messages from the page to the view model as events.
 */
package com.belrelia.sdk.tickets.ui.order.upgrade

import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belrelia.sdk.events.utils.onPurchaseMessage
import com.belrelia.sdk.ui.managers.CookieConsentProvider
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.web.AxsWebPageClient
import com.belrelia.sdk.ui.web.AxsWebPageContent
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.compose.currentKoinScope

internal object UpgradeOrderScreen : AxsScreen<UpgradeOrderViewModel> {
    @Composable
    override fun Show(model: UpgradeOrderViewModel) {
        val state by model.state.collectAsState()
        val navController = localNavController.current
        val scope = currentKoinScope()
        // The provider is looked up once for each Koin scope, not on every recomposition.
        val cookieConsentDataProvider: CookieConsentProvider =  remember(scope) { scope.get() }

        // The remembered method reference stays the same instance across recompositions, so the
        // onCreated lambda below, which is keyed on sendEvent, is not rebuilt.
        val sendEvent = remember(model) { model::setEvent }

        UI(
            url = state.url,
            sendEvent = sendEvent,
            onBack = remember(navController) { { navController.navigateUp() } },
            cookieConsentDataProvider = remember(cookieConsentDataProvider) { cookieConsentDataProvider::getConsentDataScript },
        )
    }

    @Composable
    private fun UI(
        url: String,
        sendEvent: (UpgradeOrderContract.Event) -> Unit,
        onBack: () -> Unit = {},
        cookieConsentDataProvider: () -> String? = { null },
    ) {
        ToolbarScreenLayout(
            onBack = onBack,
            withCloseButton = true,
        ) {
            // The client's error callback sets this flag, and the page content reads it through
            // its error parameter.
            val translucentBackground = remember { MutableStateFlow(false) }
            AxsWebPageContent(
                url = url,
                modifier = Modifier.fillMaxSize(),
                client = remember {
                    // This remember has no keys, so the first cookie-consent lambda and error
                    // callback are kept for as long as this content stays in composition.
                    AxsWebPageClient(
                        cookieConsentDataProvider,
                        onErrorStateChanged = { translucentBackground.value = it },
                    )
                },
                error = translucentBackground,
                onCreated = remember(sendEvent) {
                    { webView: WebView ->
                        webView.onPurchaseMessage {
                            // Each purchase message from the page becomes a HandleMessage event,
                            // which the view model handles.
                            sendEvent(UpgradeOrderContract.Event.HandleMessage(it))
                        }
                    }
                },
            )
        }
    }
}

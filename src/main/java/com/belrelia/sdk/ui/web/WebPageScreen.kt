/*
 * Shows a web page under a toolbar, driven by the state of WebPageViewModel. Show collects that
 * state, takes the nav controller and a cookie consent provider, and passes close and script
 * callbacks to UI. UI picks a web client: AppRedirectClient when an app redirect URL is set,
 * otherwise AxsWebPageClient. Either client reports slow-loading changes into a remembered flow
 * that the content receives as its error input.
 */
package com.belrelia.sdk.ui.web

import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.belrelia.sdk.ui.managers.CookieConsentProvider
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.compose.koinInject

internal object WebPageScreen: AxsScreen<WebPageViewModel>{
    @Composable
    override fun Show(model: WebPageViewModel){
        val state by model.state.collectAsState()
        val controller = LocalNavController.current
        // Resolved from Koin; its consent script is fetched lazily, only when a client invokes the
        // provider lambda.
        val provider: CookieConsentProvider = koinInject()

        UI(
            state = state,
            close = { controller.navigateUp(true) },
            cookieConsentDataProvider = { provider.getConsentDataScript() }
        )
    }

    @Composable
    private fun UI(
        state: WebPageContract.State,
        close: () -> Unit = {},
        cookieConsentDataProvider: () -> String? = { null }
    ){
        // A null title shows as an empty string.
        ToolbarScreenLayout(
            title = state.title ?: "",
            onClose = close
        ) {
            // Remembered so the flag survives recomposition; it starts false and changes only
            // through the client callback.
            val hasLoadingSlowlyFlow = remember { MutableStateFlow(false) }

            AxsWebPageContent(
                url = state.url,
                modifier = Modifier
                    .fillMaxSize(),
                client = remember {
                    if(state.appRedirectUrl != null)
                        AppRedirectClient(
                            redirectUrl = state.appRedirectUrl,
                            close = close,
                            cookieConsentDataProvider = cookieConsentDataProvider,
                            onErrorStateChanged = {
                                if(state.handleErrors)
                                    hasLoadingSlowlyFlow.value = it
                            }
                        )
                    else
                        AxsWebPageClient(
                            cookieConsentDataProvider = cookieConsentDataProvider,
                            onErrorStateChanged = {
                                if(state.handleErrors)
                                    hasLoadingSlowlyFlow.value = it
                            }
                        )
                },
                error = hasLoadingSlowlyFlow
            )
        }
    }

    // Closes the page as soon as navigation reaches the app redirect URL.
    private class AppRedirectClient(
        private val redirectUrl: String,
        private val close:()-> Unit,
        cookieConsentDataProvider: () -> String?,
        onErrorStateChanged: (hasLoadingSlowly: Boolean) -> Unit
    ) : AxsWebPageClient(cookieConsentDataProvider, onErrorStateChanged) {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request?.url.toString().startsWith(redirectUrl)) {
                close()
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}

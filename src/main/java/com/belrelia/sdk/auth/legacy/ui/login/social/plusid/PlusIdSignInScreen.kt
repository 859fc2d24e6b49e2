/*
 * Loads the PlusId sign-in page in a web view, and the page's scripts report results through a
 * JavaScript bridge. Each posted message goes to the view model. When processMessage returns true,
 * the screen pops itself off the back stack.
 */
package com.belrelia.sdk.auth.legacy.ui.login.social.plusid

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialSignIn
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.google.accompanist.web.AccompanistWebViewClient

object PlusIdSignInScreen : AxsScreen<PlusIdSignInViewModel> {
    @Composable
    override fun Show(model: PlusIdSignInViewModel) {
        val navController = LocalNavController.current
        SocialSignIn(
            url = model.state.url,
            // Links to other sites open outside, so only the sign-in page's host reaches the bridge.
            webViewClient = object : AccompanistWebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    // Only the authority is compared, so another path or scheme on the same host
                    // stays in the web view.
                    val elsewhere = request.url.encodedAuthority != Uri.parse(model.state.url).encodedAuthority
                    if (elsewhere) view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    // Returning true cancels the in-view load after passing the link to another
                    // app, while false lets the web view load it.
                    return elsewhere
                }
            },
            onBack = navController::popBackStack,
            onInit = {
                // Bridge exposed to the sign-in page's scripts as "Android"
                addJavascriptInterface(object {
                    @JavascriptInterface
                    fun postMessage(message: String) {
                        // JavaScript interface methods run off the UI thread, so popping the back
                        // stack is posted to the web view's thread.
                        if (model.processMessage(message)) post { navController.popBackStack() }
                    }
                }, "Android")
            }
        )
    }
}

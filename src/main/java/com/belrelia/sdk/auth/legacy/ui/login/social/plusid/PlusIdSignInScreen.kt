package com.belrelia.sdk.auth.legacy.ui.login.social.plusid

import android.webkit.JavascriptInterface
import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialSignIn
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController

object PlusIdSignInScreen : AxsScreen<PlusIdSignInViewModel> {
    @Composable
    override fun Show(model: PlusIdSignInViewModel) {
        val navController = LocalNavController.current
        // Bypasses the shared screen so a script bridge can be attached.
        SocialSignIn(
            url = model.state.url,
            onBack = navController::popBackStack,
            onInit = {
                // Bridge exposed to the sign-in page's scripts as "Android"
                addJavascriptInterface(object {
                    // Required for page scripts to call this; calls arrive on a background thread,
                    // not the main thread.
                    @JavascriptInterface
                    fun postMessage(message: String) {
                        if (model.processMessage(message)) post { navController.popBackStack() }
                    }
                }, "Android")
            }
        )
    }
}

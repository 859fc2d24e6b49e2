package com.belrelia.sdk.auth

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.ui.AxsSdkUIPlugin

/** Gives the sign-in flow in use: the web log-in or the legacy one. */
interface AxsAuthProvider {
    val authFlow: AxsAuthFlow
}

/**
 * One sign-in flow: the plugin whose screens it shows, and where each sign-in target
 * ([com.belrelia.sdk.auth.ui.Target]) starts in it.
 */
class AxsAuthFlow(
    val module: AxsSdkUIPlugin,
    val login: Any,
    val signUp: Any,
    val loginForClaim: Any,
    val loginWithEntry: Any,
) {
    companion object {
        /** The web log-in signs in and signs up on the same page; the entry waits for a tap. */
        fun webLogin(): AxsAuthFlow = AxsAuthFlow(
            module = AXSSdk.auth,
            login = AXSAuthUI.LogIn(),
            signUp = AXSAuthUI.LogIn(),
            loginForClaim = AXSAuthUI.LogIn(),
            loginWithEntry = AXSAuthUI.LogIn(startImmediately = false),
        )
    }
}

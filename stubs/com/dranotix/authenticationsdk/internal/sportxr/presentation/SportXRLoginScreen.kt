/*
 * Stand-in for the sign-in SDK's SportXR log-in screen (a sign-in service, which is not rebuilt):
 * it shows the configured log-in page in the SDK's web view, in the SDK's theme, in a new web
 * session when the integrator asks for one.
 */
package com.dranotix.authenticationsdk.internal.sportxr.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.internal.ui.components.ComposeWebView
import com.dranotix.authenticationsdk.internal.ui.theme.AuthenticationTheme

internal class SportXRLoginScreen : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = IntentCompat.getParcelableExtra(intent, "SPORTXR_PARAMS_EXTRA_KEY", TMApigeeConfig.SportXR::class.java)
        val forceNewSession = intent.getBooleanExtra("FORCE_NEW_SESSION", false)
        setContent { AuthenticationTheme { ComposeWebView(this, params?.loginUrl.orEmpty(), forceNewSession) } }
    }
}

/*
 * Stand-in for the sign-in SDK's federated log-in screen (a sign-in service, which is not rebuilt):
 * it shows the configured log-in page in the SDK's web view, in the SDK's theme.
 */
package com.dranotix.authenticationsdk.internal.federated.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.internal.ui.components.ComposeWebView
import com.dranotix.authenticationsdk.internal.ui.theme.AuthenticationTheme

internal class FederatedLoginScreen : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = IntentCompat.getParcelableExtra(intent, "FEDERATED_PARAMS_EXTRA_KEY", TMApigeeConfig.Federated::class.java)
        setContent { AuthenticationTheme { ComposeWebView(this, params?.loginUrl.orEmpty()) } }
    }
}

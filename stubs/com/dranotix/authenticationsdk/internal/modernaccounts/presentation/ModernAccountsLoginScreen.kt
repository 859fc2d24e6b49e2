/*
 * Stand-in for the sign-in SDK's modern-accounts log-in screen (a sign-in service, which is not
 * rebuilt): it shows the configured log-in page, with the host, archtics and mfx parameters as its
 * query, in the SDK's web view and theme, in a new web session when the integrator asks for one.
 */
package com.dranotix.authenticationsdk.internal.modernaccounts.presentation

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.internal.ui.components.ComposeWebView
import com.dranotix.authenticationsdk.internal.ui.theme.AuthenticationTheme

internal class ModernAccountsLoginScreen : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = IntentCompat.getParcelableExtra(intent, "MODERN_ACCOUNTS_PARAMS_EXTRA_KEY", TMApigeeConfig.ModernAccounts::class.java)
        val forceNewSession = intent.getBooleanExtra("FORCE_NEW_SESSION", false)
        val url = params?.let {
            Uri.parse(it.loginUrl).buildUpon().apply {
                (it.hostParameters + it.archticsParameters + it.mfxParameters).forEach { (key, value) -> appendQueryParameter(key, value) }
            }.build().toString()
        }.orEmpty()
        setContent { AuthenticationTheme { ComposeWebView(this, url, forceNewSession) } }
    }
}

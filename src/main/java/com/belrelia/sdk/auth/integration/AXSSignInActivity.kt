/*
 * Runs the auth flow from its default entry, with the UI module taken from the injected provider's
 * auth flow, and reports RESULT_OK on finish only if the SDK is authorized by then.
 */
package com.belrelia.sdk.auth.integration

import android.app.Activity
import android.content.Intent

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.AxsAuthProvider
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

import org.koin.core.component.inject

internal class AXSSignInActivity : AXSSdkIntegrationActivity() {

    private val authProvider: AxsAuthProvider by inject()

    override val module: AxsSdkUIPlugin = authProvider.authFlow.module

    override fun getStartDestination(intent: Intent) = AXSAuthUI.AuthEntry()

    override fun finish() {
        // Otherwise the default cancelled result stands.
        if (AXSSdk.auth.isAuthorized()) setResult(Activity.RESULT_OK)
        super.finish()
    }

}

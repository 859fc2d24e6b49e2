/*
 * Runs the auth flow with the UI module taken from the injected provider's auth flow, and on
 * finish reports RESULT_OK only when the SDK is authorized at that moment.
 */
package com.belrelia.sdk.auth.integration

import android.app.Activity
import android.content.Intent

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.AxsAuthProvider
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.auth.ui.Target
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

import org.koin.core.component.inject

internal class AXSSignUpActivity : AXSSdkIntegrationActivity() {
    private val authProvider: AxsAuthProvider by inject()
    override val module: AxsSdkUIPlugin = authProvider.authFlow.module

    /**
     * Unlike the sign-in activity, this passes Target.SignUp to the entry destination.
     */
    override fun getStartDestination(intent: Intent) = AXSAuthUI.AuthEntry(Target.SignUp)

    override fun finish() {
        if (AXSSdk.auth.isAuthorized()) setResult(Activity.RESULT_OK)
        super.finish()
    }
}

/*
 * Hosts the OTP flow in protected-action mode, passes MessageQueue messages to OnResumeCollector
 * while resumed, and on finish hands any non-blank protectionToken back to the caller under
 * PROTECTION_TOKEN.
 */
package com.belrelia.sdk.auth.integration

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoinScope

internal class AXSProtectedActionActivity : AXSSdkIntegrationActivity() {

    override val module: AXSAuth = AXSSdk.auth

    override fun getStartDestination(intent: Intent) = AXSAuthUI.OtpUI.Entry(
        otpType = AXSOtpType.ProtectedAction
    )

    // Returned to the caller on finish when not blank
    var protectionToken: String? = null

    private var messagesJob: Job? = null

    override fun onResume() {
        super.onResume()
        // Cancels the collector from an earlier resume so that only one collection of the queue
        // runs at a time.
        messagesJob?.cancel()
        messagesJob = lifecycleScope.launch {
            getKoinScope().get<MessageQueue>().messages.collect(OnResumeCollector(activity = this@AXSProtectedActionActivity))
        }
    }

    override fun finish() {
        // A null or blank token sets no result, so the caller gets Android's default
        // RESULT_CANCELED and no extras.
        protectionToken?.ifBlank { null }?.let {
            setResult(Activity.RESULT_OK, Intent().putExtra(PROTECTION_TOKEN, it))
        }
        super.finish()
    }

    companion object {
        const val PROTECTION_TOKEN = "protection_token"
    }
}

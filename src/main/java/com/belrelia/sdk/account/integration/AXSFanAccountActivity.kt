/*
 * Opens a fan account page chosen by the intent built in the companion object, either a custom
 * endpoint or wristband registration. getStartDestination reads the target extra, resolves the URL
 * through AxsFanAccountUrlProvider and builds the start destination. onCreate listens on the
 * shared MessageQueue for Completed and sets a flag. finish reads that flag to report success to
 * the caller, and onStop flushes cookies.
 */
package com.belrelia.sdk.account.integration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.AXSFanAccountUI
import com.belrelia.sdk.account.fanaccount.AXSFanAccount
import com.belrelia.sdk.account.fanaccount.AxsFanAccountUrlProvider
import com.belrelia.sdk.account.fanaccount.FanAccountPageContract
import com.belrelia.sdk.account.fanaccount.getFanAccount
import com.belrelia.sdk.auth.providers.cookies.CookieProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity
import com.belrelia.sdk.ui.base.listen
import kotlinx.coroutines.flow.filter
import org.koin.core.component.get
import org.koin.core.component.inject

internal class AXSFanAccountActivity : AXSSdkIntegrationActivity() {

    /**
     * Names travel as intent strings and are parsed back with valueOf, so an unknown name throws
     * IllegalArgumentException.
     */
    private enum class Target {
        CustomEndpoint,
        WristbandRegistration,
    }

    companion object {
        private const val TARGET = "target"
        private const val ENDPOINT = "endpoint"
        /**
         * Public so callers can read the completion extra from the result intent.
         */
        const val COMPLETED = "registration_completed"

        fun getEndpointIntent(context: Context, endpoint: String): Intent =
            Intent(context, AXSFanAccountActivity::class.java)
                .putExtra(TARGET, Target.CustomEndpoint.name)
                .putExtra(ENDPOINT, endpoint)

        fun getWristbandRegistrationIntent(context: Context): Intent =
            Intent(context, AXSFanAccountActivity::class.java)
                .putExtra(TARGET, Target.WristbandRegistration.name)
    }

    private val cookieProvider: CookieProvider by inject()

    /**
     * Set only by a Completed message and read only in finish.
     */
    private var registrationCompleted: Boolean = false

    override val module: AXSFanAccount = AXSSdk.getFanAccount()

    /**
     * Returns null when the intent has no target extra.
     */
    override fun getStartDestination(intent: Intent): AXSFanAccountUI.FanAccount? =
        intent.getStringExtra(TARGET)?.let { requestedTarget ->
            val targetEnum = Target.valueOf(requestedTarget)
            val urlProvider = get<AxsFanAccountUrlProvider>()
            val url = when (targetEnum) {
                Target.CustomEndpoint ->
                    intent.getStringExtra(ENDPOINT)?.let { urlProvider.customUrl(it) }
                Target.WristbandRegistration ->
                    urlProvider.wristbandRegistrationUrl()
            }
            val (target, startUrl) = targetEnum to url
            AXSFanAccountUI.FanAccount(
                startUrl ?: "",
                null,
                target == Target.WristbandRegistration,
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val messageQueue = get<MessageQueue>()
        // Collection is tied to lifecycleScope, so it stops with the activity.
        messageQueue.messages
            .filter { it == FanAccountPageContract.Message.Completed }
            .listen(lifecycleScope) {
                registrationCompleted = true
            }
    }

    override fun finish() {
        // Without completion no result is set, so the caller gets the default canceled result.
        if (registrationCompleted) {
            setResult(Activity.RESULT_OK, Intent().putExtra(COMPLETED, true))
        }
        super.finish()
    }

    override fun onStop() {
        // Flushing on each stop writes cookies out whenever the activity leaves the screen.
        cookieProvider.flushCookies()
        super.onStop()
    }
}

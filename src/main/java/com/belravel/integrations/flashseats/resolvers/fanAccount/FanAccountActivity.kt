/*
 * Launches the fan account flow with the intent's data URI as text and finishes once it returns
 * any result.
 */
package com.belravel.integrations.flashseats.resolvers.fanAccount

import android.os.Bundle

import com.belrelia.sdk.account.integration.AXSFanAccountEndpoint
import com.belravel.common.android.ui.menu.YinzMenuActivity

class FanAccountActivity : YinzMenuActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this

        val launcher = registerForActivityResult(AXSFanAccountEndpoint()) {
            activity.finish()
        }
        // Skipped on restore, so recreation does not relaunch the flow.
        if (savedInstanceState == null) {
            launcher.launch(intent.data.toString())
        }
    }
}

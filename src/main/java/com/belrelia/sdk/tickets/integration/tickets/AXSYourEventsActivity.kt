/*
 * Opens the tickets module's Your Events screen as its own activity by supplying the module and a
 * fixed start destination to the integration base class.
 */
package com.belrelia.sdk.tickets.integration.tickets

import android.content.Intent

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.getTickets
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

public class AXSYourEventsActivity : AXSSdkIntegrationActivity() {

    override val module: AXSTickets = AXSSdk.getTickets()

    /**
     * No extras are read, because the destination takes no arguments.
     */
    override fun getStartDestination(intent: Intent): AXSTicketsUI.YourEvents {
        return AXSTicketsUI.YourEvents
    }
}

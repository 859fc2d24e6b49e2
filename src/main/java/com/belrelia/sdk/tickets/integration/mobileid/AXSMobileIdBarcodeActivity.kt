/*
 * Opens the tickets module's mobile ID screen as its own activity by filling the two hooks that
 * the integration activity base class declares.
 */
package com.belrelia.sdk.tickets.integration.mobileid

import android.content.Intent

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.getTickets
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

public class AXSMobileIdBarcodeActivity : AXSSdkIntegrationActivity() {

    override val module: AXSTickets = AXSSdk.getTickets()

    /**
     * The intent is not read, because the destination is a fixed object with no arguments.
     */
    override fun getStartDestination(intent: Intent): AXSTicketsUI.MobileId {
        return AXSTicketsUI.MobileId
    }
}

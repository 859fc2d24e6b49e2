/*
 * Hosts the payments module rather than resale, opening on the payout methods screen flagged as
 * reached from resale; the intent is not read.
 */
package com.belrelia.sdk.resale.integration

import android.content.Intent
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.payments.AXSPayments
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.getPayments
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

internal class AXSSalesBalanceListActivity : AXSSdkIntegrationActivity() {
  override val module: AXSPayments = AXSSdk.getPayments()
  override fun getStartDestination(intent: Intent): AXSPaymentsUI.PayoutMethods = AXSPaymentsUI.PayoutMethods(
    fromResale = true,
  )
}

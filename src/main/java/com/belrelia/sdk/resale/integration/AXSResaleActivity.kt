/*
 * Hosts the resale module in an integration activity whose start destination is always the main
 * resale screen; the intent is not read.
 */
package com.belrelia.sdk.resale.integration

import android.content.Intent
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.resale.AXSResale
import com.belrelia.sdk.resale.AXSResaleUI
import com.belrelia.sdk.resale.getResale
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

internal class AXSResaleActivity : AXSSdkIntegrationActivity() {
  override val module: AXSResale = AXSSdk.getResale()
  override fun getStartDestination(intent: Intent): AXSResaleUI.Resale = AXSResaleUI.Resale
}

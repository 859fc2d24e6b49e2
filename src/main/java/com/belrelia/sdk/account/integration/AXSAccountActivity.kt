/*
 * Hosts the account module from AXSSdk, starting at AXSAccountUI.Account.
 */
package com.belrelia.sdk.account.integration

import android.content.Intent
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.AXSAccount
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.account.getAccount
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

class AXSAccountActivity : AXSSdkIntegrationActivity() {

    override val module: AXSAccount = AXSSdk.getAccount()

    /**
     * The intent is ignored, so every launch starts at the same destination.
     */
    override fun getStartDestination(intent: Intent): AXSAccountUI.Account = AXSAccountUI.Account
}

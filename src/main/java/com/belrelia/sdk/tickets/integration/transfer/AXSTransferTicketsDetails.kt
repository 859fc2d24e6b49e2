/*
 * Activity result contract that launches the transfer flow for an order through
 * AXSTransferActivity.getIntent. The flow returns nothing, so parseResult ignores both the result
 * code and the intent.
 */
package com.belrelia.sdk.tickets.integration.transfer

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.belrelia.sdk.shared.models.AXSOrder

class AXSTransferTicketsDetails : ActivityResultContract<AXSOrder, Unit>() {

    override fun createIntent(context: Context, input: AXSOrder): Intent {
        return AXSTransferActivity.getIntent(context = context, order = input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?) {
        // noop
    }
}

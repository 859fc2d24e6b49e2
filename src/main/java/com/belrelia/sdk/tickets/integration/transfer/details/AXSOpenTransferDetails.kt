/*
 * Activity result contract that opens the details screen for a ticket transfer, building its
 * intent through AXSTransferDetailsActivity.getIntent. No result is read back, so parseResult
 * returns Unit whatever the result code.
 */
package com.belrelia.sdk.tickets.integration.transfer.details

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.belrelia.sdk.shared.models.AXSTicketTransfer

class AXSOpenTransferDetails : ActivityResultContract<AXSTicketTransfer, Unit>() {

    override fun createIntent(context: Context, input: AXSTicketTransfer): Intent {
        return AXSTransferDetailsActivity.getIntent(context = context, transfer = input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?) {
        // noop
    }
}

/*
 * Lets callers open an order's details through the activity result API; the activity is launched
 * from AXSTicketDetailsActivity.getIntent, and no result is passed back.
 */
package com.belrelia.sdk.tickets.integration.order

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.belrelia.sdk.shared.models.AXSOrder

public class AXSOpenOrderDetails : ActivityResultContract<AXSOrder, Unit>() {

    override fun createIntent(context: Context, input: AXSOrder): Intent {
        return AXSTicketDetailsActivity.getIntent(context, input)
    }

    /**
     * The result code and data are ignored, so the launcher callback only receives Unit.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = Unit
}

/*
 * Activity result contract that launches the sell activity for a given order through
 * AXSSellActivity.getIntent and returns nothing to the caller.
 */
package com.belrelia.sdk.tickets.integration.sell

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.belrelia.sdk.shared.models.AXSOrder

public class AXSSellTicketsDetails : ActivityResultContract<AXSOrder, Unit>() {

    override fun createIntent(context: Context, input: AXSOrder): Intent {
        return AXSSellActivity.getIntent(context, input)
    }

    /**
     * The result is discarded, and Unit is returned for every outcome.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = Unit
}

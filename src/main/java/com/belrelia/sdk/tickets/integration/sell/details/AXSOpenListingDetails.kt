/*
 * Activity result contract that opens the details screen for an offer listing through
 * AXSListingDetailsActivity.getIntent and returns no result.
 */
package com.belrelia.sdk.tickets.integration.sell.details

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.belrelia.sdk.shared.models.AXSOfferListing

public class AXSOpenListingDetails : ActivityResultContract<AXSOfferListing, Unit>() {

    override fun createIntent(context: Context, input: AXSOfferListing): Intent {
        return AXSListingDetailsActivity.getIntent(context, input)
    }

    /**
     * The result code and any returned intent are ignored, and Unit is returned.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = Unit
}

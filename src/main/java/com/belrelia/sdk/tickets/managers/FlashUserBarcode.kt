package com.belrelia.sdk.tickets.managers

import android.graphics.Bitmap

import com.belrelia.sdk.auth.models.AXSFlashUser

/**
 * A linked ticketing account with its Mobile ID barcode, and whether it must accept the health
 * agreement before the barcode is shown.
 */
data class FlashUserBarcode(
    val user: AXSFlashUser,
    val covidAgreementRequired: Boolean,
    val barcode: Bitmap,
)

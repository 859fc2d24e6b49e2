/*
 * Holds the fee breakdown of a listing price, read by SellerFeesDeserializer.
 */
package com.belrelia.sdk.tickets.api.listing

data class AXSSellerFees(
    val admissionTax: Float,
    val connectionFee: Float,
    val purchasePrice: Float,
    val salesTaxOnFee: Float,
    val totalPrice: Float
)

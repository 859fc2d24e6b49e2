package com.belrelia.sdk.tickets.api.listing

import com.belrelia.sdk.api.optDouble
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads the seller fees of a listing: what the buyer pays (purchasePrice), the fees and taxes
 * taken from it, and what the seller is paid (totalPrice). A missing amount counts as zero.
 */
class SellerFeesDeserializer : JsonDeserializer<AXSSellerFees> {
    override fun deserialize(root: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSSellerFees {
        val fees = root.asJsonObject
        return AXSSellerFees(
            admissionTax = fees.amount("admissionTax"),
            connectionFee = fees.amount("connectionFee"),
            purchasePrice = fees.amount("purchasePrice"),
            salesTaxOnFee = fees.amount("salesTaxOnFee"),
            totalPrice = fees.amount("totalPrice"),
        )
    }

    private fun com.google.gson.JsonObject.amount(key: String) = (optDouble(key) ?: 0.0).toFloat()
}

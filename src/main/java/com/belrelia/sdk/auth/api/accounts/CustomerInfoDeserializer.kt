package com.belrelia.sdk.auth.api.accounts

import com.belrelia.sdk.auth.models.AXSCustomerInfo
import com.belrelia.sdk.shared.models.AXSTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads one customer of the accounts service. `contextId` may come as text or a number.
 * `transferDisabledUntil` may be a "yyyy-MM-dd'T'HH:mm:ss" UTC text or seconds since 1970; when it is
 * absent or null, transfers were never disabled, so it reads as [AXSTime.distantPast].
 */
internal class CustomerInfoDeserializer : JsonDeserializer<AXSCustomerInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AXSCustomerInfo {
        val obj = json?.takeIf { it.isJsonObject }?.asJsonObject ?: throw JsonParseException("Customer is not an object")
        val contextId = obj.get("contextId")?.takeIf { it.isJsonPrimitive }?.asString
            ?: throw JsonParseException("Customer has no contextId")
        val until = obj.get("transferDisabledUntil")?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
        val transferDisabledUntil = when {
            until == null -> AXSTime.distantPast
            until.isNumber -> AXSTime(until.asLong)
            else -> AXSTime(until.asString).takeIf { it.date != null } ?: AXSTime.distantPast
        }
        return AXSCustomerInfo(contextId, transferDisabledUntil)
    }
}

/*
 * Gson deserializer that reads the "BuddyList" array of contact objects and maps each entry to an
 * AXSTransferRecipient, passing any phone string through CountriesSource.parsePhoneNumber.
 */
package com.belrelia.sdk.tickets.api.transfers

import com.belrelia.sdk.api.optString
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.utils.CountriesSource
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RecentTransfersDeserializer(
    private val countriesSource: CountriesSource
) : JsonDeserializer<RecentTransferredContactListResponse> {
    override fun deserialize(root: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RecentTransferredContactListResponse {
        // A missing BuddyList key, or an element that is not an object, throws here, so the whole
        // response fails rather than skipping that entry.
        val buddyList = root.asJsonObject
            .get("BuddyList")
            .asJsonArray
            .map(JsonElement::getAsJsonObject)

        return RecentTransferredContactListResponse(
            transferredContactList = buddyList.map {
                // FirstName and LastName must be present. A missing email becomes an empty string,
                // and an absent phone stays null without being parsed.
                AXSTransferRecipient(
                    firstName = it["FirstName"].asString,
                    lastName = it["LastName"].asString,
                    email = it.optString("EmailAddress").orEmpty(),
                    phone = it.optString("PhoneNumber")?.let(countriesSource::parsePhoneNumber)
                )
            }
        )
    }
}

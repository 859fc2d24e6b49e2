/*
 * Rebuilds cached order history saved in the 6.0 JSON layout by giving a list of Gson
 * deserializers to OrderHistoryMigration, which this class extends, and Koin binds it as a
 * Migration. Each deserializer reads one JsonObject into a model. Fields read as obj["key"] with
 * asString or asBoolean are required, while opt* helpers give nullable values that are either
 * passed on or replaced with a default through ?:. Nested models are read by calling back into the
 * Gson context, so an order pulls in its tickets and event, an event pulls in its venue, and a
 * ticket pulls in its listing, forwardedTo and refund, each through the adapter the context holds
 * for that type. The deserializers keep no state between calls.
 */
package com.belrelia.sdk.tickets.migrations

import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optDouble
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optLong
import com.belrelia.sdk.api.optNumber
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.migrations.Version
import com.belrelia.sdk.shared.models.AXSDeliveryMethodProcess
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRefund
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.utils.tryOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import kotlin.reflect.KClass
import org.koin.core.annotation.Factory

/**
 * Reads cached order history stored in the 6.0 JSON layout.
 */
@Factory(binds = [Migration::class])
class Migration60(
    cacheManager: CacheManager,
) : OrderHistoryMigration(cacheManager) {

    /**
     * Each pair ties a model class to the deserializer that reads its 6.0 form, six pairs in all.
     * Types not listed here, such as AXSTime, AXSRefund and AXSSafetyIcon, are read by the context
     * without a patcher from this class.
     */
    override val patchers: List<Pair<KClass<out Any>, JsonDeserializer<out Any>>> = listOf(
        AXSOrder::class to OrderDeserializer(),
        AXSTicket::class to TicketDeserializer(),
        AXSEvent::class to EventDeserializer(),
        AXSVenue::class to VenueDeserializer(),
        AXSOfferListing::class to ListingDeserializer(),
        AXSTicketTransfer::class to TransferRecipientDeserializer(),
    )

    /**
     * Builds a transfer record from four optional strings, so an empty object still yields an
     * AXSTicketTransfer with all of them null.
     */
    private class TransferRecipientDeserializer : JsonDeserializer<AXSTicketTransfer> {
        override fun deserialize(
            root: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
        ): AXSTicketTransfer {
            // A root that is not a JSON object makes Gson's asJsonObject throw, so the ticket's
            // forwardedTo must be an object; TicketDeserializer checks this with optJsonObject
            // before it gets here.
            val obj = root.asJsonObject

            // The transfer time is not read from the cache and is set to a fresh AXSTime().
            return AXSTicketTransfer(
                transferActionId = obj.optString("transferActionId"),
                email = obj.optString("email"),
                firstName = obj.optString("firstName"),
                lastName = obj.optString("lastName"),
                transferAt = AXSTime(),
            )
        }
    }

    /**
     * Reads a resale listing: id, splitFormat and created are taken as they are stored, while the
     * expiration date is not read from the cache.
     */
    private class ListingDeserializer : JsonDeserializer<AXSOfferListing> {
        override fun deserialize(
            root: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
        ): AXSOfferListing {
            val obj = root.asJsonObject

            // A missing id or splitFormat throws. So does a splitFormat string that is not the
            // name of a SplitFormat constant, because valueOf fails on it, which fails the whole
            // ticket that holds this listing.
            return AXSOfferListing(
                id = obj["id"].asString,
                pricePerTicket = obj.optDouble("pricePerTicket"),
                created = context.deserialize(obj["created"], AXSTime::class.java),
                splitFormat = AXSOfferListing.SplitFormat.valueOf(obj["splitFormat"].asString),
                expiration = tryOrNull {
                    // Unlike splitFormat, expirationFormat is optional and is parsed inside
                    // tryOrNull. A missing key gives null, and so does a name that valueOf
                    // rejects, and in both cases the listing gets no Expiration.
                    obj.optString("expirationFormat")
                        ?.let { AXSOfferListing.ExpirationFormat.valueOf(it) }
                }?.let {
                    // Only the format comes from the cache. expirationDate is always a new
                    // AXSTime(), so any stored expiry moment is dropped.
                    AXSOfferListing.Expiration(
                        format = it,
                        expirationDate = AXSTime()
                    )
                }
            )
        }
    }

    /**
     * Turns the flat venue object into an AXSVenue. In this layout latitude, longitude, state and
     * city sit next to id and title, not in a nested location object.
     */
    private class VenueDeserializer : JsonDeserializer<AXSVenue> {
        override fun deserialize(
            root: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
        ): AXSVenue {
            // The venue reaches here only as an object, because EventDeserializer calls
            // asJsonObject on it before it delegates.
            val obj = root.asJsonObject

            // title is the one venue field given a non-null default: a missing title becomes "",
            // while id, url and the location values stay null.
            val title = obj.optString("title") ?: ""

            // AXSLocation is always built, even when all four location keys are missing, in which
            // case each of its fields is null.
            return AXSVenue(
                id = obj.optString("id"),
                title = title,
                location = AXSLocation(
                    latitude = obj.optDouble("latitude"),
                    longitude = obj.optDouble("longitude"),
                    state = obj.optString("state"),
                    city = obj.optString("city"),
                ),
                url = obj.optString("url"),
                venueSafetyUrl = obj.optString("venueSafetyUrl"),
            )
        }
    }

    /**
     * Reads an event. id, title, eventTicketingStatus, listingContiguous and transferContiguous
     * are required, and missing or JSON-null values there throw, while the other strings and dates
     * are optional or delegated to the context.
     */
    private class EventDeserializer : JsonDeserializer<AXSEvent> {
        override fun deserialize(
            root: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
        ): AXSEvent {
            // As in the other deserializers, a root that is not an object throws before any field
            // is read.
            val asJsonObject = root.asJsonObject

            // Event dates come from startDate and startDateUTC, and the venue must be present as
            // an object.
            return AXSEvent(
                id = asJsonObject["id"].asString,
                title = asJsonObject["title"].asString,
                presentedBy = asJsonObject.optString("presentedBy"),
                supporting = asJsonObject.optString("supporting"),
                startDate = context.deserialize(
                    asJsonObject["startDate"],
                    AXSTime::class.java
                ),
                startDateUTC = context.deserialize(
                    asJsonObject["startDateUTC"],
                    AXSTime::class.java
                ),
                endDate = context.deserialize(
                    asJsonObject["endDate"],
                    AXSTime::class.java
                ),
                doorsOpenedTime = context.deserialize(
                    asJsonObject["doorsOpenedTime"],
                    AXSTime::class.java
                ),
                venue = context.deserialize(
                    asJsonObject["venue"].asJsonObject,
                    AXSVenue::class.java
                ),
                description = asJsonObject.optString("description"),
                isDateOnly = asJsonObject.optBoolean("isDateOnly") ?: false,
                livestreamEnabled = asJsonObject.optBoolean("livestreamEnabled") ?: false,
                livestreamUrl = asJsonObject.optString("livestreamUrl"),
                category = asJsonObject.optString("category")?.let {
                    // A missing category falls back to Music, but a category string that is
                    // present and not a constant name makes valueOf throw. For example, no key
                    // gives Music, while an unmatched name fails the event.
                    AXSEventCategory.valueOf(it)
                } ?: AXSEventCategory.Music,
                eventTicketingStatus = AXSEventTicketingStatus.valueOf(
                    asJsonObject["eventTicketingStatus"].asString
                ),
                isStub = asJsonObject.optBoolean("isStub") ?: false,
                ticketBack = asJsonObject.optString("ticketBack"),
                safetyBadges = asJsonObject.optJsonArray("safetyBadges")?.let { safetyBadges ->
                    safetyBadges.map {
                        // Each element of safetyBadges must be an object, because a string or
                        // number element throws at asJsonObject. A missing array gives an empty
                        // list.
                        context.deserialize<AXSSafetyIcon>(it.asJsonObject, AXSSafetyIcon::class.java)
                    }
                } ?: emptyList(),
                flashEventCategory = asJsonObject.optJsonArray("flashEventCategory")?.map {
                    // Every element of flashEventCategory must be a string that names a
                    // FlashEventCategory constant, or valueOf throws. A missing array gives an
                    // empty list.
                    AXSEvent.FlashEventCategory.valueOf(it.asString)
                } ?: emptyList(),
                listingContiguous = asJsonObject["listingContiguous"].asBoolean,
                transferContiguous = asJsonObject["transferContiguous"].asBoolean,
                ticketingVeritixEventId = asJsonObject.optString("ticketingVeritixEventId"),
            )
        }
    }


    /**
     * Reads an order and, through the context, every ticket, the event and the refund it contains.
     * A failure in any nested read fails the whole order.
     */
    private class OrderDeserializer : JsonDeserializer<AXSOrder> {
        override fun deserialize(
            root: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
        ): AXSOrder {
            // The fields read directly must be present: uniqueOrderId, system, rawSystem,
            // currencyCode, region, regionId, tickets, eventCode, orderStateCode, walletSupported
            // and scheduleType. system, region and scheduleType must also match enum constant
            // names.
            val asJsonObject = root.asJsonObject

            // The 6.0 layout holds no fees or taxes; they start empty. A missing totalPrice or
            // subtotalPrice becomes zero.
            return AXSOrder(
                uniqueOrderId = asJsonObject["uniqueOrderId"].asString,
                veritixContextId = asJsonObject.optString("veritixContextId"),
                system = AXSOrder.System.valueOf(asJsonObject["system"].asString),
                rawSystem = asJsonObject["rawSystem"].asString,
                number = asJsonObject.optString("orderNumber") ?: "",
                currencyCode = asJsonObject["currencyCode"].asString,
                region = AXSRegionData.valueOf(asJsonObject["region"].asString),
                regionId = asJsonObject["regionId"].asString,
                memberId = asJsonObject.optLong("memberId"),
                mobileId = asJsonObject.optLong("mobileId"),
                tickets = asJsonObject["tickets"].asJsonArray.map {
                    // tickets must be a JSON array, and each element goes to the AXSTicket adapter
                    // in stored order. An empty array gives an order with no tickets.
                    context.deserialize<AXSTicket>(it, AXSTicket::class.java)
                },
                eventCode = asJsonObject["eventCode"].asString,
                eventConfigId = asJsonObject.optString("eventConfigId"),
                orderDate = context.deserialize(asJsonObject["orderDate"], AXSTime::class.java),
                orderStateCode = asJsonObject["orderStateCode"].asString,
                refund = context.deserialize(asJsonObject["refund"], AXSRefund::class.java),
                primaryOrderId = asJsonObject.optString("primaryOrderId"),
                totalPrice = asJsonObject.optNumber("totalPrice") ?: 0,
                subtotalPrice = asJsonObject.optDouble("subtotalPrice") ?: 0,
                event = context.deserialize(asJsonObject["event"], AXSEvent::class.java),
                veritixEventId = asJsonObject.optString("veritixEventId"),
                veritixEventZoneId = asJsonObject.optString("veritixEventZoneId"),
                walletSupported = asJsonObject["walletSupported"].asBoolean,
                eTicketContextId = asJsonObject.optString("eTicketContextId"),
                fees = emptyList(),
                taxes = emptyList(),
                fanclubMembershipId = asJsonObject.optString("fanclubMembershipId"),
                accountName = asJsonObject.optString("accountName"),
                accountNumber = asJsonObject.optString("accountNumber"),
                scheduleType = AXSOrder.ScheduleType.valueOf(asJsonObject["scheduleType"].asString),
            )
        }
    }


    /**
     * Reads a single ticket. The stored status names are mapped to the newer Status constants, and
     * the optional nested objects are read only when they are present.
     */
    private class TicketDeserializer : JsonDeserializer<AXSTicket> {
        override fun deserialize(
            root: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext,
        ): AXSTicket {

            // Each required boolean, such as isDeliveryDelayed, canSell, isBarcodeValid and
            // displaySeatLocator, throws here if it is missing. Optional booleans use optBoolean
            // instead.
            val asJsonObject = root.asJsonObject

            // The 6.0 layout holds no listing end date; it stays null.
            return AXSTicket(
                id = asJsonObject["id"].asString,
                barcode = asJsonObject.optString("barcode"),
                renderedBarcode = asJsonObject.optString("renderedBarcode"),
                barcodeCustomerName = asJsonObject.optString("barcodeCustomerName"),
                status = when (asJsonObject["status"].asString) {
                    "Available" -> AXSTicket.Status.Available
                    "Listed" -> AXSTicket.Status.FsListed
                    "Forwarded" -> AXSTicket.Status.FsForwarded
                    "ForwardReceived" -> AXSTicket.Status.FsReceived
                    "Revoked" -> AXSTicket.Status.FsRevoked
                    "Redeemed" -> AXSTicket.Status.FsRedeemed
                    "Shared" -> AXSTicket.Status.Shared
                    "ShareReceived" -> AXSTicket.Status.ShareReceived
                    "Unknown" -> AXSTicket.Status.Unknown
                    "Unavailable" -> AXSTicket.Status.Unavailable
                    else -> AXSTicket.Status.Available
                },
                section = asJsonObject["section"].asString,
                row = asJsonObject.optString("row"),
                seat = asJsonObject["seat"].asString,
                isDeliveryDelayed = asJsonObject["isDeliveryDelayed"].asBoolean,
                isFlashSeat = asJsonObject["isFlashSeat"].asBoolean,
                isETicket = asJsonObject["isETicket"].asBoolean,
                deliveryMethodProcess = asJsonObject.optString("deliveryMethodProcess")
                    ?.let { AXSDeliveryMethodProcess.valueOf(it) },
                name = asJsonObject["name"].asString,
                isGA = asJsonObject.optBoolean("isGA") ?: false,
                description = asJsonObject.optString("description"),
                canSell = asJsonObject["canSell"].asBoolean,
                canTransfer = asJsonObject["canTransfer"].asBoolean,
                canForward = asJsonObject["canForward"].asBoolean,
                entranceInfo = asJsonObject.optString("entranceInfo"),
                entranceInfoColor = asJsonObject.optString("entranceInfoColor"),
                seatInfo = asJsonObject.optString("seatInfo"),
                seatInfo2 = asJsonObject.optString("seatInfo2"),
                flashBarcode = asJsonObject.optString("flashBarcode"),
                lastScannedDate = context.deserialize(
                    asJsonObject["lastScannedDate"],
                    AXSTime::class.java
                ),
                isBarcodeValid = asJsonObject["isBarcodeValid"].asBoolean,
                seatAttributes = asJsonObject.optString("seatAttributes"),
                fulfillmentId = asJsonObject.optString("fulfillmentId"),
                priceCode = asJsonObject.optString("priceCode"),
                rowPrintDescription = asJsonObject.optString("rowPrintDescription"),
                sectionPrintDescription = asJsonObject.optString("sectionPrintDescription"),
                priceLevelDescription = asJsonObject.optString("priceLevelDescription"),
                neighborhood = asJsonObject.optString("neighborhood"),
                neighborhoodPrintDescription = asJsonObject.optString("neighborhoodPrintDescription"),
                number = asJsonObject.optLong("number"),
                seatId = asJsonObject.optString("seatId"),
                primarySeatId = asJsonObject.optString("primarySeatId"),
                primarySeatGroupId = asJsonObject.optString("primarySeatGroupId"),
                minPrice = asJsonObject.optDouble("minPrice"),
                maxPrice = asJsonObject.optDouble("maxPrice"),
                displaySeatLocator = asJsonObject["displaySeatLocator"].asBoolean,
                canTransferSeatLocator = asJsonObject["canTransferSeatLocator"].asBoolean,
                hideLocationUntil = context.deserialize(
                    asJsonObject["hideLocationUntil"],
                    AXSTime::class.java
                ),
                upgradeOfferId = asJsonObject.optString("upgradeOfferId"),
                isUpgraded =asJsonObject.optBoolean("isUpgraded"),
                zoneId = asJsonObject.optString("zoneId"),
                zoneName = asJsonObject.optString("zoneName"),
                listing = asJsonObject.optJsonObject("listing")?.let {
                    // listing is read only when the key holds an object. A missing key gives null
                    // rather than calling the context with nothing.
                    context.deserialize(
                        it,
                        AXSOfferListing::class.java
                    )
                },
                forwardedTo = asJsonObject.optJsonObject("forwardedTo")?.let {
                    // forwardedTo follows the same rule: present objects go through the
                    // AXSTicketTransfer adapter and anything else gives null.
                    context.deserialize(
                        it,
                        AXSTicketTransfer::class.java
                    )
                },
                refund = asJsonObject.optJsonObject("refund")?.let {
                    // The ticket's refund is read only when present as an object. The order-level
                    // refund, by contrast, is passed to the context directly, whatever its key
                    // holds.
                    context.deserialize(
                        it,
                        AXSRefund::class.java
                    )
                },
                primaryOrderId = asJsonObject.optString("primaryOrderId"),
                transferStartDate = context.deserialize(
                    asJsonObject["transferStartDate"],
                    AXSTime::class.java
                ),
                listingStartDate = context.deserialize(
                    asJsonObject["listingStartDate"],
                    AXSTime::class.java
                ),
                listingEndDate = null,
                itemPrice = asJsonObject.optDouble("itemPrice"),
            )
        }

    }


    /**
     * Marks the cache layout version that these deserializers read as 6.0, matching the field
     * names and enum strings they expect.
     */
    override val affectedVersion: Version = Version("6.0")
}

/*
 * Builds one fixed instance of each SDK model inside a singleton object and wires them together:
 * event embeds venue, and order embeds event plus three entries of ticket. Kotlin initializes the
 * object on first access and evaluates its properties top to bottom. Every AXSTime.now value is
 * therefore taken once, at that moment, and stays the same for the life of the process. Relative
 * times such as listing windows are fixed offsets from that single initialization instant, not
 * from the moment a property is read.
 */
package com.belrelia.sdk.shared.models

object PreviewData {
    /**
     * Kept above event because properties initialize in declaration order and event reads this
     * value; the location supplies coordinates plus state and city.
     */
    val venue = AXSVenue(
        id = "5674344",
        title = "Stub Venue",
        url = "venue_url",
        venueSafetyUrl = "venue_safety_url",
        location = AXSLocation(
            latitude = 66.543,
            longitude = -11.34,
            state = "Colorado",
            city = "Denver"
        )
    )

    /**
     * Mixes time forms: onsaleDate carries a raw date and a zone, endDate only a raw date,
     * doorsOpenedTime uses AXSTime's defaults, and lastUpdated is the initialization instant.
     * Description and url are empty strings and headliners is an empty list.
     */
    val event = AXSEvent(
        id = "342",
        title = "Test Event",
        description = "",
        onsaleDate = AXSTime(
            rawDate = "2023-05-05T18:00:00",
            timeZone = "PDT"
        ),
        doorsOpenedTime = AXSTime(),
        endDate = AXSTime(
            rawDate = "2023-05-05T23:00:00",
        ),
        eventTicketingStatus = AXSEventTicketingStatus.Unknown,
        ticketBack = "ticket_back",
        venue = venue,
        headliners = emptyList(),
        url = "",
        livestreamUrl = "livestream_url",
        category = AXSEventCategory.ArtsAndFamily,
        lastUpdated = AXSTime.now,
        ticketingVeritixEventId = "veritix_id"
    )

    /**
     * Time fields are offsets from the initialization instant. Transfer and listing start 9000
     * units before it and listing ends 9000 units after, so that instant sits inside the listing
     * window. Selling and transferring are allowed and forwarding is not; barcode,
     * renderedBarcode, barcodeCustomerName and flashBarcode are all null while isBarcodeValid is
     * true.
     */
    val ticket = AXSTicket(
        id = "39485736",
        row = ".",
        status = AXSTicket.Status.Available,
        section = "33B",
        name = "ticket_name",
        description = "ticket_description",
        entranceInfo = "Entrance Info",
        entranceInfoColor = "#4419f3",
        seatInfo = "Seat Info",
        seatInfo2 = "Seat Info 2",
        lastScannedDate = AXSTime.now,
        seatAttributes = "Seat Attribute",
        priceLevelDescription = "VIP",
        rowPrintDescription = "row print description",
        sectionPrintDescription = "section print description",
        neighborhood = "neighborhood",
        neighborhoodPrintDescription = "neighborhoodPrintDescription",
        fulfillmentId = "fulfillmentId",
        deliveryMethodProcess = AXSDeliveryMethodProcess.StandardShipping,
        minPrice = 50.0,
        maxPrice = 80.5,
        seatId = "seatId",
        primarySeatId = "primarySeatId",
        seat = "407",
        primarySeatGroupId = null,
        barcode = null,
        primaryOrderId = "3849523",
        transferStartDate = AXSTime.now.minus(9000),
        listingStartDate = AXSTime.now.minus(9000),
        listingEndDate = AXSTime.now.plus(9000),
        itemPrice = 67.99,
        number = 122345L,
        renderedBarcode = null, barcodeCustomerName = null, isDeliveryDelayed = false, isFlashSeat = false,
        isETicket = true, isGA = false, canSell = true, canTransfer = true, canForward = false, flashBarcode = null,
        isBarcodeValid = true, priceCode = null, forwardedTo = null, listing = null, refund = null, upgradeOfferId = null
    )

    /**
     * List(3) { ticket } runs the lambda three times, but each call returns the same ticket
     * reference, so the three entries are one object. regionId is read from AXSRegionData.UK, so
     * it stays consistent with region; system is Veritix with rawSystem "1".
     */
    val order = AXSOrder(
        uniqueOrderId = "234234327",
        veritixContextId = null,
        system = AXSOrder.System.Veritix,
        rawSystem = "1",
        number = "VT-135435",
        orderStateCode = "",
        eventCode = "",
        region = AXSRegionData.UK,
        regionId = AXSRegionData.UK.regionId,
        memberId = 45678L,
        mobileId = 6346L,
        currencyCode = "USD",
        tickets = List(3) { ticket },
        orderDate = AXSTime(
            rawDate = "2022-01-05T14:00:00",
        ),
        event = event,
        eventConfigId = "event_config_id",
        refund = null,
        primaryOrderId = null,
        accountNumber = "56789",
        totalPrice = 123.5,
        subtotalPrice = 90.3,
        veritixEventId = "veritix_id",
        walletSupported = true,
        veritixEventZoneId = "zone_id",
        fanclubMembershipId = "fanclub_membership",
        accountName = "John Doe",
        taxes = listOf(AXSTax("tax", 9.4F)),
        fees = listOf(AXSFee("fee", 12.5)),
        billingInfo = AXSBillingInfo(
            "Test Street",
            "Reserved Ave",
            "Los Angeles",
            "CA",
            "54321",
            "US"
        )
    )

    /**
     * created and expirationDate both read AXSTime.now during initialization, so they hold the
     * same or nearly the same instant; two tickets are listed at 44.5 each.
     */
    val listing = AXSOfferListing(
        id = "123",
        pricePerTicket = 44.5,
        quantity = 2,
        created = AXSTime.now,
        expiration = AXSOfferListing.Expiration(
            format = AXSOfferListing.ExpirationFormat.OneHourAfterEventStart,
            expirationDate = AXSTime.now
        ),
        splitFormat = AXSOfferListing.SplitFormat.OnlyEven
    )

    /**
     * transferAt is 10000 units before the initialization instant, further back than the ticket's
     * transfer start of 9000 units.
     */
    val transferRecipient = AXSTicketTransfer(
        email = "user@mail.example",
        firstName = "John",
        lastName = "Doe",
        transferAt = AXSTime.now.minus(10000)
    )

    /**
     * Holds two identical Detail entries with integer amounts and fixed raw dates. The AXSLocation
     * venue passes only state and city, leaving its coordinates to the constructor's defaults.
     */
    val purchasedOrder = AXSPurchasedOrder(
        id = "1234",
        description = "Test Event",
        date = AXSTime(
            rawDate = "2024-05-05T18:00:00",
            timeZone = "PDT"
        ),
        currency = "USD",
        total = 100,
        subTotal = 20,
        details = listOf(
            AXSPurchasedOrder.Detail(
                description = "Test Ticket",
                qty = 5,
                priceEach = 10,
                subTotal = 20,
                currency = "USD",
                images = listOf(
                    AXSMediaType(
                        url = "",
                        type = AXSMediaType.Type.Event
                    )
                ),
                date = AXSTime(
                    rawDate = "2024-05-05T18:00:00",
                    timeZone = "PDT"
                ),
                localDate = AXSTime(
                    rawDate = "2024-05-05T18:00:00",
                    timeZone = "PDT"
                ),
                venue = null
            ),
            AXSPurchasedOrder.Detail(
                description = "Test Ticket",
                qty = 5,
                priceEach = 10,
                subTotal = 20,
                currency = "USD",
                images = listOf(
                    AXSMediaType(
                        url = "",
                        type = AXSMediaType.Type.Event
                    )
                ),
                date = AXSTime(
                    rawDate = "2024-05-05T18:00:00",
                    timeZone = "PDT"
                ),
                localDate = AXSTime(
                    rawDate = "2024-05-05T18:00:00",
                    timeZone = "PDT"
                ),
                venue = null
            )
        ),
        taxes = listOf(
            AXSTax("Test Tax", 20F)
        ),
        fees = listOf(
            AXSFee("Test fee", 10)
        ),
        billingInfo = AXSBillingInfo(
            line1 = "123 Los Angeles St.",
            line2 = "Downtown",
            city = "Irvine",
            state = "CA",
            zip = "null",
            country = "UNITED STATES"
        ),
        accountName = "John Doe",
        accountNumber = "123456789",
        venue = AXSLocation(
            state = "CA",
            city = "Los Angeles"
        )
    )
}

package com.belrelia.sdk.shared.models

/**
 * Sample instances built once, when the object is first accessed. Values taken from AXSTime.now
 * are fixed at that moment and do not advance on later reads.
 */
object PreviewData {
    val venue = AXSVenue(
        id = "5674344",
        name = "Stub Venue",
        url = "venue_url",
        safetyUrl = "venue_safety_url",
        location = AXSLocation(
            lat = 66.543,
            long = -11.34,
            stateProvince = "Colorado",
            city = "Denver"
        )
    )

    /**
     * This must stay below venue. Object properties initialize top to bottom, so a property
     * declared later would still be null here.
     */
    val event = AXSEvent(
        id = "342",
        name = "Test Event",
        description = "",
        disclaimers = "",
        onSale = AXSTime(
            time = "2023-05-05T18:00:00",
            timeZone = "PDT"
        ),
        doors = AXSTime(),
        endTime = AXSTime(
            time = "2023-05-05T23:00:00",
        ),
        ticketingStatus = AXSEventTicketingStatus.Unknown,
        isFavorite = false,
        ticketBackUrl = "ticket_back",
        deliveryMethods = emptyList(),
        ticketDisplayTypes = emptyList(),
        deleted = false,
        active = true,
        venue = venue,
        artists = emptyList(),
        externalUrl = "",
        guid = "livestream_url",
        eventCategory = AXSEventCategory.ArtsAndFamily,
        createdAt = AXSTime.now,
        updatedAt = AXSTime.now,
        configId = "veritix_id"
    )

    /**
     * saleStart and saleEnd sit 9000 before the captured now and onSale 9000 after it, so their
     * order relative to preview time holds whenever it runs.
     */
    val ticket = AXSTicket(
        id = "39485736",
        accountId = "1234168139247",
        eventOccurrenceId = "",
        row = ".",
        status = AXSTicket.Status.Available,
        section = "33B",
        quantity = "11",
        quantitySold = "13",
        isSuiteOrBox = false,
        fanFriendly = false,
        restricted = true,
        name = "ticket_name",
        aisle = false,
        description = "ticket_description",
        bestSeat = true,
        bestPrice = true,
        bestValue = true,
        entranceInfo = "Entrance Info",
        color = "#4419f3",
        formattedSeatInfo = "Seat Info",
        formattedSeatInfo2 = "Seat Info 2",
        eventId = "299383847",
        eventDateTime = AXSTime.now,
        upgradeAvailable = true,
        seatAttributeRelated = "Seat Attribute",
        priceLevel = "VIP",
        rowPrintDescription = "row print description",
        sectionPrintDescription = "section print description",
        neighborhood = "neighborhood",
        neighborhoodPrintDescription = "neighborhoodPrintDescription",
        fulfillmentId = "fulfillmentId",
        deliveryMethodProcess = AXSDeliveryMethodProcess.StandardShipping,
        faceValuePrice = 50.0,
        fees = 80.5,
        eventSeriesId = 59896L,
        seatID = "seatId",
        primarySeatId = "primarySeatId",
        secondarySeatId = "407",
        seatGroupId = null,
        barcode = null,
        origId = "3849523",
        saleStart = AXSTime.now.minus(9000),
        saleEnd = AXSTime.now.minus(9000),
        onSale = AXSTime.now.plus(9000),
        offSale = null,
        faceValueTotal = 67.99,
        fanSubId = "fs-8493030",
        orderNumber = "122345"
    )

    /**
     * This depends on ticket and event above, so it must stay after them. List(3) repeats one
     * ticket reference three times rather than making copies. marketplaceId is read from the same
     * region constant, so the two fields cannot disagree.
     */
    val order = AXSOrder(
        id = "234234327",
        orderGuid = null,
        system = AXSOrder.System.Veritix,
        externalId = "VT-135435",
        eventId = "6665431",
        eventCode = "",
        marketplace = AXSRegionData.UK,
        marketplaceId = AXSRegionData.UK.regionId,
        userId = 45678L,
        orderId = 6346L,
        currencyCode = "USD",
        tickets = List(3) { ticket },
        purchaseDate = AXSTime(
            time = "2022-01-05T14:00:00",
        ),
        checkoutReference = "",
        event = event,
        configurationId = "event_config_id",
        eventConfiguration = null,
        accountId = "56789",
        price = 123.5,
        totalFees = 33.2,
        veritixId = "veritix_id",
        buyInProgress = true,
        eventRegion = "zone_id",
        caskGlobalFanSpaceId = "1242354",
        ssoId = "fanclub_membership",
        name = "John Doe",
        totalTaxes = listOf(AXSTax("tax", 9.4F)),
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
     * A quantity of 2 fits the OnlyEven split format.
     */
    val listing = AXSOfferListing(
        orderId = "123",
        price = 44.5,
        quantity = 2,
        createdAt = AXSTime.now,
        expiration = AXSOfferListing.Expiration(
            format = AXSOfferListing.ExpirationFormat.OneHourAfterEventStart,
            date = AXSTime.now
        ),
        splitFormat = AXSOfferListing.SplitFormat.OnlyEven
    )

    /**
     * transferAt lies 10000 before the captured now, so the transfer is in the past at preview
     * time.
     */
    val transferRecipient = AXSTicketTransfer(
        email = "user@mail.example",
        firstName = "John",
        lastName = "Doe",
        transferAt = AXSTime.now.minus(10000)
    )

    /**
     * Two identical details of 5 tickets at 10 each give 2 × 5 × 10 = 100, equal to totalAmount.
     * The venue is built inline and is separate from the shared venue above.
     */
    val purchasedOrder = AXSPurchasedOrder(
        orderGuid = "1234",
        eventName = "Test Event",
        purchaseDate = AXSTime(
            time = "2024-05-05T18:00:00",
            timeZone = "PDT"
        ),
        currencyCode = "USD",
        totalAmount = 100,
        totalFees = 20,
        ticketDetails = listOf(
            AXSPurchasedOrder.Detail(
                name = "Test Ticket",
                quantity = 5,
                unitTicketPrice = 10,
                unitTicketFeesPrice = 20,
                currency = "USD",
                mediaTypes = listOf(
                    AXSMediaType(
                        url = "",
                        type = AXSMediaType.Type.Event
                    )
                ),
                startDateTime = AXSTime(
                    time = "2024-05-05T18:00:00",
                    timeZone = "PDT"
                ),
                endDateTime = AXSTime(
                    time = "2024-05-05T18:00:00",
                    timeZone = "PDT"
                ),
                timeZone = "UTC"
            ),
            AXSPurchasedOrder.Detail(
                name = "Test Ticket",
                quantity = 5,
                unitTicketPrice = 10,
                unitTicketFeesPrice = 20,
                currency = "USD",
                mediaTypes = listOf(
                    AXSMediaType(
                        url = "",
                        type = AXSMediaType.Type.Event
                    )
                ),
                startDateTime = AXSTime(
                    time = "2024-05-05T18:00:00",
                    timeZone = "PDT"
                ),
                endDateTime = AXSTime(
                    time = "2024-05-05T18:00:00",
                    timeZone = "PDT"
                ),
                timeZone = "UTC"
            )
        ),
        tax = listOf(
            AXSTax("Test Tax", 20F)
        ),
        fees = listOf(
            AXSFee("Test fee", 10)
        ),
        billingInfo = AXSBillingInfo(
            address1 = "123 Los Angeles St.",
            address2 = "Downtown",
            city = "Irvine",
            state = "CA",
            zipCode = "null",
            country = "UNITED STATES"
        ),
        showOrderDetailUrl = false,
        accessToken = "John Doe",
        eventId = "123456789",
        venue = AXSVenue(
            id = "123",
            name = "Crypto.com",
            location = AXSLocation(
                stateProvince = "CA",
                city = "Los Angeles"
            )
        )
    )
}

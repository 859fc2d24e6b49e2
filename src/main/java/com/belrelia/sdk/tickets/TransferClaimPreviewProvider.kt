/*
 * Builds one fixed pending transfer claim for Compose previews of transfer-claim screens. The
 * claim holds two events that share venue, ids and ticket layout but differ in title, start and
 * expiry dates, the dateOnly flag and schedule type. One preview therefore covers both a timed
 * event and a date-only event with an unannounced schedule. The sample is built once per provider
 * instance and exposed through values.
 */
package com.belrelia.sdk.tickets

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.models.AXSPendingTransferClaim

/**
 * Compose tooling reads values and renders the annotated preview once per element, passing that
 * element in as the preview parameter.
 */
internal class TransferClaimPreviewProvider : PreviewParameterProvider<AXSPendingTransferClaim> {
    /**
     * The claim-level expires is read from AXSTime.now when the provider is constructed. Each
     * event's expiry is instead a fixed timestamp two days after its start, for example
     * 2022-02-04T20:00Z to 2022-02-06T20:00Z.
     */
    private val claim = AXSPendingTransferClaim(
        ownerFirstName = "Dwayne",
        ownerLastName = "Johnson",
        events = listOf(
            AXSPendingTransferClaim.EventInfo(
                id = "id",
                transferActionId = "",
                title = "Ginger Root",
                veritixEventId = "veritix-id",
                venue = AXSVenue(
                    title = "Greek Theatre",
                    location = AXSLocation(
                        city = "Los Angeles",
                        state = "CA"
                    )
                ),
                startTime = AXSTime(
                    rawDate = "2022-02-04T20:00:00Z",
                    timeZone = "America/Los_Angeles"
                ),
                dateOnly = false,
                expires = AXSTime(
                    rawDate = "2022-02-06T20:00:00Z",
                    timeZone = "America/Los_Angeles"
                ),
                tickets = MutableList(2) {
                    // MutableList(2) runs this lambda twice, giving two separate TicketInfo
                    // objects with equal fields, so the event carries two tickets.
                    AXSPendingTransferClaim.TicketInfo(
                        "B1",
                        "12",
                        "15",
                        AXSTicket.Status.FsWaitingForPickup
                    )
                },
                status = AXSEventTicketingStatus.BuyNow,
                scheduleType = AXSOrder.ScheduleType.Standard,
                imageUrl = "https://images.sample-cdn.example/2023/08/ddt_64dcda32215c0.jpg",
            ),
            AXSPendingTransferClaim.EventInfo(
                id = "id",
                transferActionId = "",
                title = "Los Angeles Lakers",
                veritixEventId = "veritix-id",
                venue = AXSVenue(
                    title = "Greek Theatre",
                    location = AXSLocation(
                        city = "Los Angeles",
                        state = "CA"
                    )
                ),
                startTime = AXSTime(
                    rawDate = "2022-05-04T20:00:00Z",
                    timeZone = "America/Los_Angeles"
                ),
                dateOnly = true,
                expires = AXSTime(
                    rawDate = "2022-05-06T20:00:00Z",
                    timeZone = "America/Los_Angeles"
                ),
                tickets = MutableList(2) {
                    // This is the same two-ticket list as the first event. Here it is paired with
                    // dateOnly = true and ScheduleType.DateTimeNotAnnounced.
                    AXSPendingTransferClaim.TicketInfo(
                        "B1",
                        "12",
                        "15",
                        AXSTicket.Status.FsWaitingForPickup
                    )
                },
                status = AXSEventTicketingStatus.BuyNow,
                scheduleType = AXSOrder.ScheduleType.DateTimeNotAnnounced,
                imageUrl = "https://images.sample-cdn.example/bingo-players-tickets_12-29-13_18_52aba05c5ca70.jpg",
            )
        ),
        expires = AXSTime.now
    )

    /**
     * The sequence has a single element, so each preview using this provider renders exactly once.
     */
    override val values: Sequence<AXSPendingTransferClaim> = sequenceOf(claim)
}

/*
 * Starts a local HttpServer on a free port with TicketsModule's routes over the stub data
 * directory. The tests fetch a member's order history over HTTP and map the JSON through
 * JsonParserImpl and a hand-wired OrderHistoryMapper, as the SDK does. call sends authenticated
 * requests and history adds the parsing and mapping on top. The first test checks the split into
 * upcoming and past orders, the ids and the ticket barcodes. The second posts a transfer and reads
 * both the sender's and the recipient's histories again. Each test gets a new server, started in
 * start and stopped in stop.
 */
package com.belrelia.sdk.tickets.api

import com.belrelia.sdk.api.JsonParserImpl
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.api.history.StringProvider
import com.belrelia.sdk.tickets.api.history.dto.OrderHistoryDto
import com.belrelia.sdk.tickets.api.history.mappers.BillingInfoMapper
import com.belrelia.sdk.tickets.api.history.mappers.DateMapper
import com.belrelia.sdk.tickets.api.history.mappers.EventMapper
import com.belrelia.sdk.tickets.api.history.mappers.ForwardInformationMapper
import com.belrelia.sdk.tickets.api.history.mappers.ListingMapper
import com.belrelia.sdk.tickets.api.history.mappers.OrderHistoryMapper
import com.belrelia.sdk.tickets.api.history.mappers.OrderMapper
import com.belrelia.sdk.tickets.api.history.mappers.RefundMapper
import com.belrelia.sdk.tickets.api.history.mappers.RelatedMediaMapper
import com.belrelia.sdk.tickets.api.history.mappers.SafetyIconMapper
import com.belrelia.sdk.tickets.api.history.mappers.SeatMapper
import com.belrelia.sdk.tickets.api.history.mappers.TaxMapper
import com.belrelia.sdk.tickets.api.history.mappers.VenueMapper
import com.belrelia.sdk.tickets.api.transfers.TransferMultipleFlashTicketPayload
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.belrelia.sdk.time.SystemTimeProvider
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.TicketsModule

/**
 * The order history the ticketing stand-in answers, read through the SDK's parser and mappers the
 * way the order history repository reads it.
 */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryStandInTest {
    private lateinit var server: HttpServer
    private val gson = Gson()
    private val dateMapper = DateMapper()
    /**
     * The mapper graph is wired by hand: ListingMapper, RefundMapper and SeatMapper share one
     * DateMapper, while SeatMapper and OrderMapper each get their own RefundMapper. StringProvider
     * takes the application from RuntimeEnvironment, which needs Robolectric running.
     */
    private val mapper = OrderHistoryMapper(
        OrderMapper(
            EventMapper(VenueMapper(), SafetyIconMapper(), RelatedMediaMapper()),
            SeatMapper(ForwardInformationMapper(), ListingMapper(dateMapper), RefundMapper(dateMapper), dateMapper),
            RefundMapper(dateMapper),
            dateMapper,
            BillingInfoMapper(),
            TaxMapper(),
            StringProvider(RuntimeEnvironment.getApplication()),
        ),
        SystemTimeProvider(),
    )

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, read back later through server.address.port. A
        // backlog of 0 leaves the queue length at the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Routes must be registered before start. They serve the files under stubs/server/data, a
        // relative path resolved against the test's working directory.
        TicketsModule.register(server, File("stubs/server/data"))
        server.start()
    }

    /**
     * A delay of 0 stops the server at once without waiting for open exchanges to finish.
     */
    @After
    fun stop() = server.stop(0)

    /**
     * Every path is placed under /tickets/v1/, and the bearer header carries the user id as its
     * token so the server can tell which member is calling. Without a body, nothing is sent until
     * the caller reads responseCode or inputStream.
     */
    private fun call(method: String, path: String, body: String? = null, user: String = "42"): HttpURLConnection =
        (URL("http://127.0.0.1:${server.address.port}/tickets/v1/$path").openConnection() as HttpURLConnection).apply {
            requestMethod = method
            setRequestProperty("Authorization", "Bearer $user")
            if (body != null) {
                // doOutput must be set before outputStream is requested. Writing the body, as
                // UTF-8 bytes, connects and sends the request here.
                doOutput = true
                outputStream.use { it.write(body.toByteArray()) }
            }
        }

    /**
     * The user both names the path and signs the request, so history("77") reads member 77's
     * orders as member 77. A status of 400 or above makes inputStream throw, which fails the test
     * instead of mapping an error body.
     */
    private fun history(user: String = "42"): AXSOrderHistory = call("GET", "users/$user/order/history", user = user).inputStream.use {
        mapper.map(JsonParserImpl(gson).parseJson(it, OrderHistoryDto::class))
    }

    @Test
    fun theOrdersListHoldsTheUsersUpcomingAndPastOrdersWithTheirTickets() {
        val orders = history().orders
        val now = Date()
        // Orders are split by whether the event ends after the current time. endDate.date is
        // asserted non-null, so an order without an end date fails the test here.
        val (upcoming, past) = orders.partition { it.event.endDate.date!! > now }

        assertEquals(listOf("Rockets vs. Spurs"), upcoming.map { it.event.title })
        assertEquals(listOf("Rockets vs. Mavericks"), past.map { it.event.title })
        // Flash order ids join the order, the member and the region.
        assertEquals("1001-42:1", upcoming.single().uniqueOrderId)
        val tickets = upcoming.single().tickets
        // Seats come back in mapper order, 7 then 8. The transfer test relies on index 1 being
        // seat 8.
        assertEquals(listOf("7", "8"), tickets.map { it.seat })
        assertTrue(tickets.all { it.status == AXSTicket.Status.FsAvailable && it.canTransfer })
        // Each seat's barcode is computed from the order and the seat.
        assertEquals(16, tickets.first().barcode!!.length)
        assertFalse(tickets[0].barcode == tickets[1].barcode)
    }

    @Test
    fun aTransferMovesTheTicketToTheRecipientAndTheOrderShowsItForwarded() {
        val recipient = AXSTransferRecipient(firstName = "Fan", lastName = "Friend", email = "friend@example.com")
        // One transfer to one recipient: member 42 sends ticket S1001-2, and the recipient's
        // fourth field is left null.
        val payload = TransferMultipleFlashTicketPayload(
            listOf(
                TransferMultipleFlashTicketPayload.TicketTransfer(
                    toText = recipient.toText,
                    recipient = TransferMultipleFlashTicketPayload.TicketTransfer.Recipient(
                        recipient.firstName, recipient.lastName, recipient.email, null,
                    ),
                    transferrors = listOf(TransferMultipleFlashTicketPayload.TicketTransfer.Transferror(42, "1", listOf("S1001-2"))),
                ),
            ),
        )
        // regionId=1 goes in the query string, and a 200 status is the only part of the answer
        // that is checked.
        assertEquals(200, call("POST", "Transfers/multiple?regionId=1", gson.toJson(payload)).responseCode)

        // After the transfer, seat 7 stays with the member unforwarded, while seat 8 reports the
        // recipient's email and last name.
        val tickets = history().orders.first { it.event.title == "Rockets vs. Spurs" }.tickets
        assertEquals(AXSTicket.Status.FsAvailable, tickets[0].status)
        assertNull(tickets[0].forwardedTo)
        assertEquals(AXSTicket.Status.FsForwarded, tickets[1].status)
        assertEquals("friend@example.com", tickets[1].forwardedTo?.email)
        assertEquals("Friend", tickets[1].forwardedTo?.lastName)
        // The recipient (user 77 in the stand-in's users) now holds the ticket.
        val received = history("77").orders.single().tickets.single()
        // single() on both the orders and the tickets fails unless the recipient holds exactly one
        // order with one ticket: seat 8, marked received.
        assertEquals("8", received.seat)
        assertEquals(AXSTicket.Status.FsReceived, received.status)
    }
}

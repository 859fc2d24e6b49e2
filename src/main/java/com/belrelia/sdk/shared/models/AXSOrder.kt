/*
 * Holds one order as an immutable record: its source system, tickets, prices, fees, taxes and
 * event data. Two derived properties, contextId and orderNumber, give different results depending
 * on the stored system value. System.parse turns a raw system string into a System, and the
 * fromCode helpers map integer codes to enum entries.
 */
package com.belrelia.sdk.shared.models

data class AXSOrder(
    val uniqueOrderId: String,
    val veritixContextId: String?,
    val system: System,
    val rawSystem: String,
    val number: String,
    val orderStateCode: String,
    val region: AXSRegionData,
    val regionId: String,
    val memberId: Long?,
    val mobileId: Long?,
    val currencyCode: String,
    val tickets: List<AXSTicket>,
    val orderDate: AXSTime,
    val eventCode: String,
    val event: AXSEvent,
    val eventConfigId: String?,
    val refund: AXSRefund?,
    val primaryOrderId: String?,
    val totalPrice: Number?,
    val subtotalPrice: Number,
    val veritixEventId: String?,
    val walletSupported: Boolean,
    val veritixEventZoneId: String?,
    val fanclubMembershipId: String? = null,
    val accountNumber: String?,
    val accountName: String?,
    val fees: List<AXSFee>,
    val taxes: List<AXSTax>,
    val billingInfo: AXSBillingInfo? = null,
    val eTicketContextId: String? = null,
    val scheduleType: ScheduleType = ScheduleType.Standard,
    val isHidden: Boolean? = false,
    val isMultiDay: Boolean? = false
) {
    enum class ScheduleType(val code: Int) {
        Standard(1),
        DateNotAnnounced(2),
        TimeNotAnnounced(3),
        DateTimeNotAnnounced(4);

        companion object {
            /**
             * Unknown codes fall back to Standard, so fromCode(7) gives Standard, while
             * fromCode(3) gives TimeNotAnnounced.
             */
            fun fromCode(code: Int): ScheduleType = entries.find { it.code == code } ?: Standard
        }
    }

    enum class System(val code: Int? = null) {
        Outbox(0),
        Veritix(1),
        Flash(2);

        companion object {
            /**
             * Unlike ScheduleType.fromCode, an unmatched code gives null instead of a default.
             */
            fun fromCode(code: Int): System? = entries.find { it.code == code }

            /**
             * An exact match on "FlashSeats" gives Flash and any text starting with "VT-" gives
             * Veritix. All other text gives Outbox.
             */
            fun parse(raw: String): System {
                if (raw == "FlashSeats") return Flash
                raw.takeIf { it.startsWith("VT-") }?.let { return Veritix }
                return Outbox
            }
        }
    }

    val contextId: String?
        get() = when (system) {
            // Produces "123" from "VT-123". replace removes every "VT-" in the text, not only the
            // prefix.
            System.Veritix -> rawSystem.replace("VT-", "")
            System.Flash -> veritixContextId
            else -> null
        }

    // get order number for flashseats orders from the primary order id or one of the ticket primary order ids, otherwise return the order number
    // for non flashseats orders, return the order number
    val orderNumber: String
        get() = if (system == System.Flash) {
            // Tickets are scanned in list order, and the first non-null primaryOrderId wins. If
            // neither the order nor any ticket has one, the result is an empty string.
            primaryOrderId ?: tickets.firstNotNullOfOrNull { it.primaryOrderId } ?: ""
        } else {
            number
        }
}

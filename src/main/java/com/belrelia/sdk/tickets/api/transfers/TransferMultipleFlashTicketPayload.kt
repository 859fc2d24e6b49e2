package com.belrelia.sdk.tickets.api.transfers

/**
 * Gson body of the multiple transfer call: each transfer names one recipient and the members
 * whose tickets go to them.
 */
data class TransferMultipleFlashTicketPayload(
    val ticketTransfers: List<TicketTransfer>,
) {
    data class TicketTransfer(
        val toText: Boolean,
        val recipient: Recipient,
        val transferrors: List<Transferror>,
    ) {
        data class Recipient(
            val firstName: String,
            val lastName: String,
            val email: String?,
            val phoneNumber: String?,
        )

        data class Transferror(
            val memberId: Long,
            val regionId: String,
            val tickets: List<String>,
        )
    }
}

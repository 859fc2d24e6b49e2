/*
 * Body for a flash-ticket transfer: one named recipient plus tickets grouped by member, with Gson
 * renaming fields to the ticketIds and to-prefixed keys.
 */
package com.belrelia.sdk.tickets.api.transfers

import com.google.gson.annotations.SerializedName

data class TransferFlashTicketPayload(
    @SerializedName("ticketIds")
    val seats: List<String>,
    @SerializedName("toFirstName")
    val firstName: String,
    @SerializedName("toLastName")
    val lastName: String,
    @SerializedName("toEmail")
    val email: String,
    val tickets : List<MemberTickets>
) {
    /**
     * Ticket IDs for one member ID, serialized under these property names.
     */
    data class MemberTickets(
        val memberId : Long,
        val ticketIds: List<String>
    )
}

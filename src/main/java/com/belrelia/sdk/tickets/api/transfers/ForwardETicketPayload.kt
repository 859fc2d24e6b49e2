/*
 * Request body for forwarding e-tickets: Gson writes tickets under "seats" and receivingCustomer
 * under "recipient", while the other fields keep their property names.
 */
package com.belrelia.sdk.tickets.api.transfers

import com.belrelia.sdk.tickets.api.tickets.RecipientData
import com.belrelia.sdk.tickets.api.tickets.TicketsPostParam
import com.google.gson.annotations.SerializedName

internal data class ForwardETicketPayload(
    @SerializedName("seats")
    val tickets: List<TicketsPostParam>,
    @SerializedName("recipient")
    val receivingCustomer: RecipientData,
    val eventCode : String?,
    val itemNumber : String?,
    val system : String
)

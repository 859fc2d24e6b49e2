package com.belrelia.sdk.tickets.api.conversion

import com.belrelia.sdk.tickets.api.tickets.TicketsPostParam

/** Body of the conversion call: the e-tickets to turn into mobile tickets. */
internal data class ConvertTicketsPayload(
    val eTickets: List<TicketsPostParam>,
)

/** Body of the conversion status call. */
internal data class ConversionStatusPayload(
    val eTickets: List<TicketsPostParam>,
    val contextId: String,
)

/** One ticket's conversion: its id and whether it is a mobile ticket now. */
internal data class ConversionStatus(
    val ticketId: String,
    val isConverted: Boolean,
)

/** Answer of the conversion call; error is set when the server refused it. */
internal data class AXSConvertTicketsResponse(
    val statuses: List<ConversionStatus>?,
    val error: String?,
)

/** Answer of the conversion status call. */
internal data class AXSCheckConversionStatusResponse(
    val statuses: List<ConversionStatus>?,
    val isSuccess: Boolean,
)

package com.belrelia.sdk.tickets.models

/**
 * A charity picked on the donations page, with the thank-you message shown after donating to it.
 */
data class AXSCharity(
    val id: String? = null,
    val name: String? = null,
    val msg: String? = null,
)

package com.belrelia.sdk.shared.models

/** Who a ticket was sent to, and when the transfer happened and expires. */
data class AXSTicketTransfer(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val transferActionId: String? = null,
    val transferAt: AXSTime? = null,
    val transferExpirationDate: AXSTime? = null,
) {
    /** The form the transfer flow builds from its recipient input. */
    constructor(firstName: String?, lastName: String?, toEmail: String?, toMobile: String?) :
        this(firstName = firstName, lastName = lastName, email = toEmail, phoneNumber = toMobile)

    val transferDate: AXSTime? get() = transferAt
}

/*
 * Holds a recipient's contact details; toText is true exactly when a phone is set.
 */
package com.belrelia.sdk.shared.models

data class AXSTransferRecipient (
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: AXSPhoneNumber? = null
) {
    val toText get() = phone != null
}

package com.belrelia.sdk.auth.models

/**
 * Marketing opt-in types of a profile's communication preferences; [code] is the opt-in type id the
 * profile API sends. Codes no entry knows map to [Unknown].
 */
enum class AXSNotificationType(val code: Int) {
    Email(1),
    OffersForYou(2),
    EventAlerts(3),
    PartnerOffers(4),
    Unknown(-1);

    companion object {
        fun fromCode(code: Int): AXSNotificationType = entries.find { it.code == code } ?: Unknown
    }
}

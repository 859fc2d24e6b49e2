package com.belrelia.sdk.shared.models

import java.io.Serializable

/**
 *
 * Object representing a venue safety countermeasure
 *
 * @param id - Encoded ID for a given safety category (see [Category])
 * @param url - url to a related image (may be null)
 * @param label - title string to display
 */

data class AXSSafetyIcon(val id: String, val url: String?, val label: String?) : Serializable {

    enum class Category(val code: Int) {
        Unknown(-1), SocialDistancing(1), MasksEncouraged(2), PaperlessEntry(3),
        TemperatureCheck(4), GuaranteedTickets(5), HandSanitizer(6),
        ContactlessPay(7), VenueSanitization(8), MasksRequired(9), ClearBagPolicy(10),
        VaccinationRequired (11), NegativeTestRequired(12), ProofFullVaccination(13)
    }

    fun getCategory(): Category {
        // Exact text match against the decimal code, so an id like "07" or " 7" yields Unknown,
        // not ContactlessPay, and never throws.
        return Category.values().firstOrNull { "${it.code}" == id } ?: Category.Unknown
    }
}

package com.belrelia.sdk.shared.models

/** The major category of an event, by the code the discovery API gives; [order] sorts tabs. */
enum class AXSEventCategory(val code: Int, val order: Int) {
    Music(1, 0),
    Sports(2, 1),
    ArtsAndFamily(3, 2);

    companion object {
        /** An unknown code counts as music. */
        fun fromCode(code: Int?): AXSEventCategory = entries.firstOrNull { it.code == code } ?: Music
    }
}

package com.cynetor.vnwebsdk.models

import kotlinx.serialization.Serializable

/**
 * Model object which represents attributes of a seat.
 */
@Serializable
data class SectionRowSeat (
    var section: String?,
    var row: String?,
    var seat: String?
)

/*
 * Groups events into one titled series, with start and end times, images and an optional link.
 */
package com.belrelia.sdk.shared.models

data class AXSEventSeries(
    val id: String,
    val title: String,
    val startTime: AXSTime,
    val endTime: AXSTime,
    val images: List<AXSMediaType>,
    val url: String?,
    val events: List<AXSEvent>,
    val isDateOnly: Boolean,
)

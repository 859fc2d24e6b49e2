/*
 * Serializable model of a single event: a time, an event type, an optional duration and waveform
 * path, and its parameters.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only EventDuration and WaveformPath may be missing on decode, and they then become null.
 */
@Serializable
internal data class Ahap1_0Event(

    @SerialName("Time")
    val time: Float,

    @SerialName("EventType")
    val type: Ahap1_0EventEventType,

    @SerialName("EventDuration")
    val duration: Float? = null,

    @SerialName("WaveformPath")
    val waveformPath: String? = null,

    @SerialName("EventParameters")
    val parameters: List<Ahap1_0EventParameter>,
)

/*
 * Holds one parameter entry for kotlinx.serialization, mapping the JSON keys ParameterID, Time and
 * ParameterValue onto id, time and value.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Ahap1_0Parameter(
    @SerialName(value = "ParameterID") val id: Ahap1_0DynamicEventParameterID,
    @SerialName(value = "Time") val time: Float,
    @SerialName(value = "ParameterValue") val value: Float,
)

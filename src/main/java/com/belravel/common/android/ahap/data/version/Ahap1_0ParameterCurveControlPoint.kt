/*
 * Holds one parameter-curve control point, read from the JSON keys "Time" and "ParameterValue" as
 * floats.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Ahap1_0ParameterCurveControlPoint(
    @SerialName("Time")
    val time: Float,
    @SerialName("ParameterValue")
    val value: Float,
)

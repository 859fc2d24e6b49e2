/*
 * Holds a parameter curve for kotlinx.serialization: the ParameterID and Time keys fill id and
 * time, and the ParameterCurveControlPoints array becomes the controlPoints list in array order.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Ahap1_0ParameterCurve(
    @SerialName(value = "ParameterID") val id: Ahap1_0DynamicEventParameterID,
    @SerialName(value = "Time") val time: Float,
    @SerialName(value = "ParameterCurveControlPoints") val controlPoints: List<Ahap1_0ParameterCurveControlPoint>,
)

/*
 * Pairs a parameter ID with a float value under the serialized keys ParameterID and
 * ParameterValue; both are required when decoding.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Ahap1_0EventParameter(
    @SerialName("ParameterID")
    val id: Ahap1_0EventParameterID,

    @SerialName("ParameterValue")
    val value: Float,
)

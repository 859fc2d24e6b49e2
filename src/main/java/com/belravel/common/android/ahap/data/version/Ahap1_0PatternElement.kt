/*
 * Wraps one pattern entry whose JSON object may hold an "Event", "Parameter" or "ParameterCurve"
 * key.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each absent key decodes to its null default, so zero, one or several fields may be set.
 */
@Serializable
internal data class Ahap1_0PatternElement(
    @SerialName("Event")
    val event: Ahap1_0Event? = null,
    @SerialName("Parameter")
    val parameter: Ahap1_0Parameter? = null,
    @SerialName("ParameterCurve")
    val parameterCurve: Ahap1_0ParameterCurve? = null,
)

/*
 * Serializable model binding the top-level keys Version, Metadata and Pattern to typed properties.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each key is required on decode, since none has a default.
 */
@Serializable
internal data class Ahap1_0(
    @SerialName("Version")
    val version: Float,

    @SerialName("Metadata")
    val metadata: Ahap1_0Metadata,

    @SerialName("Pattern")
    val pattern: List<Ahap1_0PatternElement>,
)

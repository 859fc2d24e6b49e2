/*
 * Serializable event types; each constant is encoded and decoded by its exact Kotlin name.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.Serializable

@Serializable
enum class Ahap1_0EventEventType {
    AudioContinuous,

    AudioCustom,

    HapticTransient,

    HapticContinuous,
}

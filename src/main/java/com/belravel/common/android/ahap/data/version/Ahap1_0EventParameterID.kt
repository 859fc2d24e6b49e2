/*
 * Serializable parameter IDs, each encoded by its constant name; decoding a name not listed here
 * fails, since no fallback value is declared.
 */
package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.Serializable

@Serializable
enum class Ahap1_0EventParameterID {
    HapticIntensity,
    HapticSharpness,
    AttackTime,
    DecayTime,
    ReleaseTime,
    Sustained,

    AudioBrightness,
    AudioPan,
    AudioPitch,
    AudioVolume,
}

package com.belravel.common.android.ahap.data.version

import kotlinx.serialization.Serializable

/**
 * Each value is a parameter that can be controlled in real time and varies the haptics or audio as needed.
 */
@Serializable
internal enum class Ahap1_0DynamicEventParameterID {

    /**
     * Haptic intensity
     */
    HapticIntensityControl,

    /**
     * Haptic sharpness
     */
    HapticSharpnessControl,

    /**
     * Haptic attack
     */
    HapticAttackTimeControl,

    /**
     * Haptic decay
     */
    HapticDecayTimeControl,

    /**
     * Haptic release
     */
    HapticReleaseTimeControl,

    /**
     * Audio brightness
     */
    AudioBrightnessControl,

    /**
     * Audio pan
     */
    AudioPanControl,

    /**
     * Audio pitch
     */
    AudioPitchControl,

    /**
     * Audio volume
     */
    AudioVolumeControl,

    /**
     * Audio attack
     */
    AudioAttackTimeControl,

    /**
     * Audio decay
     */
    AudioDecayTimeControl,

    /**
     * Audio release
     */
    AudioReleaseTimeControl,
}

/*
 * Models a haptic and audio pattern as a closed set of elements: timed events with fixed
 * parameters, single control changes at a moment, and control curves made of points. Every float
 * parameter of an event has a private constructor and a companion invoke that clamps the raw
 * value, so an event can never hold an out-of-range float. DynamicId names the controls that
 * AhapParameter and AhapParameterCurve target. It also tells callers whether a control affects
 * timing or audio and how to clamp a value for it. All types are immutable data, value or enum
 * classes.
 */
package com.belravel.common.android.ahap.domain

sealed interface AhapElement {
    /**
     * Every parameter defaults to its own default instance, so a caller passes only the fields
     * that differ. durationMillis defaults to 0, and this constructor does not apply the limits
     * held in EventType's companion.
     */
    data class AhapEvent(
        val primaryStartMillis: Long,
        val type: EventType,
        val durationMillis: Long = 0,
        val waveformPath: String? = null,
        val hapticIntensity: Parameter.HapticIntensity = Parameter.HapticIntensity(),
        val hapticSharpness: Parameter.HapticSharpness = Parameter.HapticSharpness(),
        val attackTime: Parameter.AttackTime = Parameter.AttackTime(),
        val decayTime: Parameter.DecayTime = Parameter.DecayTime(),
        val releaseTime: Parameter.ReleaseTime = Parameter.ReleaseTime(),
        val sustained: Parameter.Sustained = Parameter.Sustained(),
        val audioBrightness: Parameter.AudioBrightness = Parameter.AudioBrightness(),
        val audioPan: Parameter.AudioPan = Parameter.AudioPan(),
        val audioPitch: Parameter.AudioPitch = Parameter.AudioPitch(),
        val audioVolume: Parameter.AudioVolume = Parameter.AudioVolume(),
    ) : AhapElement {

        enum class EventType {
            AudioContinuous,
            AudioCustom,
            HapticTransient,
            HapticContinuous;

            companion object {
                /**
                 * Duration constants in milliseconds. 30_000 ms is 30 seconds.
                 */
                const val TRANSIENT_DURATION_MILLIS = 5L
                const val MAX_CONTINUOUS_DURATION_MILLIS: Long = 30_000
            }
        }

        /**
         * Marker for the wrapped event parameters. The value classes keep the wrapped value
         * unboxed where the compiler can.
         */
        sealed interface Parameter {
            @JvmInline
            value class HapticSharpness private constructor(val value: Float) : Parameter {
                companion object {
                    /**
                     * The constructor is private, so HapticSharpness(x) resolves to this invoke,
                     * which coerces x into 0..1. For example, 1.4f becomes 1f, -0.2f becomes 0f,
                     * and omitting x gives 0f. The classes below follow the same pattern with
                     * their own ranges.
                     */
                    operator fun invoke(
                        unscaledParameterValue: Float = 0f,
                    ) = HapticSharpness(unscaledParameterValue.coerceIn(0f, 1f))
                }
            }

            @JvmInline
            value class HapticIntensity private constructor(val value: Float) : Parameter {
                companion object {
                    operator fun invoke(
                        unscaledParameterValue: Float = 0f,
                    ) = HapticIntensity(unscaledParameterValue.coerceIn(0f, 1f))
                }
            }

            @JvmInline
            value class AttackTime private constructor(val value: Float) : Parameter {
                companion object {
                    operator fun invoke(
                        unscaledParameterValue: Float = 0f,
                    ) = AttackTime(unscaledParameterValue.coerceIn(0f, 1f))
                }
            }

            @JvmInline
            value class DecayTime private constructor(val value: Float) : Parameter {
                companion object {
                    operator fun invoke(
                        unscaledParameterValue: Float = 0f,
                    ) = DecayTime(unscaledParameterValue.coerceIn(0f, 1f))
                }
            }

            @JvmInline
            value class ReleaseTime private constructor(val value: Float) : Parameter {
                companion object {
                    operator fun invoke(
                        unscaledParameterValue: Float = 0f,
                    ) = ReleaseTime(unscaledParameterValue.coerceIn(0f, 1f))
                }
            }

            @JvmInline
            value class Sustained(val value: Boolean = true) : Parameter

            @JvmInline
            value class AudioBrightness private constructor(val value: Float) : Parameter {
                companion object {
                    operator fun invoke(
                        unscaledParameterValue: Float = 0f,
                    ) = AudioBrightness(unscaledParameterValue.coerceIn(0f, 1f))
                }
            }

            @JvmInline
            value class AudioPan private constructor(val value: Float) : Parameter {
                companion object {
                    operator fun invoke(
                        unscaledParameterValue: Float = 0f,
                    ) = AudioPan(unscaledParameterValue.coerceIn(-1f, 1f))
                }
            }

            @JvmInline
            value class AudioPitch private constructor(val value: Float) : Parameter {
                companion object {
                    operator fun invoke(
                        unscaledParameterValue: Float = 0f,
                    ) = AudioPitch(unscaledParameterValue.coerceIn(-1f, 1f))
                }
            }

            @JvmInline
            value class AudioVolume private constructor(val value: Float) : Parameter {
                companion object {
                    operator fun invoke(
                        unscaledParameterValue: Float = 0f,
                    ) = AudioVolume(unscaledParameterValue.coerceIn(0f, 1f))
                }
            }
        }
    }

    /**
     * Sets the control id to value at timeMillis. value is stored as given, so clamping through
     * DynamicId.clampValue is up to the caller.
     */
    data class AhapParameter(
        val id: DynamicId,
        val timeMillis: Long,
        val value: Float,
    ) : AhapElement

    /**
     * controlPoints may be empty, and nothing here sorts them or checks their relative times.
     */
    data class AhapParameterCurve(
        val id: DynamicId,
        val timeMillis: Long,
        val controlPoints: List<ControlPoint>,
    ) : AhapElement {
        data class ControlPoint(
            val relativeTimeMillis: Long,
            val value: Float,
        )
    }

    enum class DynamicId(
    ) {
        HapticIntensityControl,
        HapticSharpnessControl,
        HapticAttackTimeControl,
        HapticDecayTimeControl,
        HapticReleaseTimeControl,
        AudioBrightnessControl,
        AudioPanControl,
        AudioPitchControl,
        AudioVolumeControl,
        AudioAttackTimeControl,
        AudioDecayTimeControl,
        AudioReleaseTimeControl,
        ;

        /**
         * True for the six attack, decay and release controls on both the haptic and the audio
         * side.
         */
        fun modifiesDurationProperty(): Boolean = when (this) {
            HapticAttackTimeControl,
            HapticDecayTimeControl,
            HapticReleaseTimeControl,
            AudioAttackTimeControl,
            AudioDecayTimeControl,
            AudioReleaseTimeControl,
                -> true

            else
            -> false
        }

        /**
         * True for all seven audio controls, so the three audio timing controls also return true
         * from modifiesDurationProperty.
         */
        fun modifiesAudio(): Boolean = when (this) {
            AudioAttackTimeControl,
            AudioDecayTimeControl,
            AudioReleaseTimeControl,
            AudioBrightnessControl,
            AudioPanControl,
            AudioPitchControl,
            AudioVolumeControl
                -> true

            else
            -> false
        }

        /**
         * The when lists every entry with no else branch, so adding an entry does not compile
         * until it gets a range. All controls use -1..1 except volume and intensity, which use
         * 0..1. For example, HapticSharpnessControl keeps -0.5f unchanged, while the
         * HapticSharpness event parameter would turn -0.5f into 0f.
         */
        fun clampValue(value: Float): Float = when (this) {
            HapticAttackTimeControl -> value.coerceIn(-1f, 1f)
            HapticDecayTimeControl -> value.coerceIn(-1f, 1f)
            HapticReleaseTimeControl -> value.coerceIn(-1f, 1f)
            AudioAttackTimeControl -> value.coerceIn(-1f, 1f)
            AudioDecayTimeControl -> value.coerceIn(-1f, 1f)
            AudioReleaseTimeControl -> value.coerceIn(-1f, 1f)
            AudioBrightnessControl -> value.coerceIn(-1f, 1f)
            AudioPanControl -> value.coerceIn(-1f, 1f)
            AudioPitchControl -> value.coerceIn(-1f, 1f)
            AudioVolumeControl -> value.coerceIn(0f, 1f)
            HapticIntensityControl -> value.coerceIn(0f, 1f)
            HapticSharpnessControl -> value.coerceIn(-1f, 1f)
        }
    }
}

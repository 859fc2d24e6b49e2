/*
 * Converts a parsed AHAP 1.0 document into the domain Ahap model, starting from Ahap1_0.toHaptic.
 * Metadata gets empty-string defaults, and each pattern element becomes an event, a dynamic
 * parameter or a parameter curve; elements that yield none of these are dropped. Every time in
 * seconds becomes whole milliseconds by multiplying by 1000 and truncating toward zero. Event
 * parameters are first gathered into a map keyed by ID, and each event slot then reads its entry
 * or falls back to that parameter type's no-argument constructor.
 */
package com.belravel.common.android.ahap.domain

import com.belravel.common.android.ahap.data.version.Ahap1_0
import com.belravel.common.android.ahap.data.version.Ahap1_0DynamicEventParameterID
import com.belravel.common.android.ahap.data.version.Ahap1_0Event
import com.belravel.common.android.ahap.data.version.Ahap1_0EventEventType
import com.belravel.common.android.ahap.data.version.Ahap1_0EventParameter
import com.belravel.common.android.ahap.data.version.Ahap1_0EventParameterID
import com.belravel.common.android.ahap.data.version.Ahap1_0Metadata
import com.belravel.common.android.ahap.data.version.Ahap1_0Parameter
import com.belravel.common.android.ahap.data.version.Ahap1_0ParameterCurve
import com.belravel.common.android.ahap.data.version.Ahap1_0ParameterCurveControlPoint
import com.belravel.common.android.ahap.data.version.Ahap1_0PatternElement

/**
 * The version is carried over as its toString form, and the pattern keeps its input order.
 */
internal fun Ahap1_0.toHaptic() =
    Ahap(
        this.version.toString(),
        this.metadata.toHapticMetadata(),
        this.pattern.toHapticElements(),
    )

/**
 * Each missing metadata field becomes an empty string, so the domain metadata never holds nulls.
 */
internal fun Ahap1_0Metadata.toHapticMetadata() =
    AhapMetadata(
        project ?: "",
        creationDate ?: "",
        description ?: "",
        author ?: "",
    )

internal fun List<Ahap1_0PatternElement>.toHapticElements() =
    this.mapNotNull {
        // The lookup order is event, then parameter, then curve, so an element carrying several
        // keeps only the first non-null result. If toHapticEvent rejects an event, the same
        // element's parameter or curve is tried next, and mapNotNull drops the element only when
        // all three are null.
        it.event?.toHapticEvent()
            ?: it.parameter?.toHapticParameter()
            ?: it.parameterCurve?.toHapticParameterCurve()
    }

/**
 * Returns null only for an AudioCustom event whose waveformPath is null or blank; the other event
 * types are built even without a path.
 */
@Suppress("KotlinConstantConditions")
internal fun Ahap1_0Event.toHapticEvent(): AhapElement.AhapEvent? {
    val eventType = type.toHapticEventType()
    val withFiles = eventType == AhapElement.AhapEvent.EventType.AudioCustom

    val filePath = waveformPath

    if (withFiles && filePath.isNullOrBlank()) return null

    // This local map shadows the event's own parameters list, so from here on `parameters` means
    // the map built from that list.
    val parameters = parameters.toHapticEventParameters()

    // Start time example: time 1.25 s gives 1250 ms, while 0.0004 s truncates to 0 ms.
    return AhapElement.AhapEvent(
        primaryStartMillis = (time * 1000).toLong(),
        type = eventType,
        durationMillis = when (eventType) {
            // Only HapticContinuous reads duration: seconds times 1000, truncated, then capped at
            // 30000 ms, so 45 s gives 30000 and a missing duration gives 5. Every other type gets
            // a fixed 5 ms, whatever its duration.
            AhapElement.AhapEvent.EventType.HapticContinuous -> minOf(
                duration?.let { (it * 1000).toLong() } ?: 5, 30_000
            )
            else -> 5
        },
        waveformPath = waveformPath,
        hapticIntensity = (parameters[Ahap1_0EventParameterID.HapticIntensity] as? AhapElement.AhapEvent.Parameter.HapticIntensity)
            ?: AhapElement.AhapEvent.Parameter.HapticIntensity(),
        hapticSharpness = (parameters[Ahap1_0EventParameterID.HapticSharpness] as? AhapElement.AhapEvent.Parameter.HapticSharpness)
            ?: AhapElement.AhapEvent.Parameter.HapticSharpness(),
        attackTime = (parameters[Ahap1_0EventParameterID.AttackTime] as? AhapElement.AhapEvent.Parameter.AttackTime)
            ?: AhapElement.AhapEvent.Parameter.AttackTime(),
        decayTime = (parameters[Ahap1_0EventParameterID.DecayTime] as? AhapElement.AhapEvent.Parameter.DecayTime)
            ?: AhapElement.AhapEvent.Parameter.DecayTime(),
        releaseTime = (parameters[Ahap1_0EventParameterID.ReleaseTime] as? AhapElement.AhapEvent.Parameter.ReleaseTime)
            ?: AhapElement.AhapEvent.Parameter.ReleaseTime(),
        sustained = (parameters[Ahap1_0EventParameterID.Sustained] as? AhapElement.AhapEvent.Parameter.Sustained)
            ?: AhapElement.AhapEvent.Parameter.Sustained(),
        audioBrightness = (parameters[Ahap1_0EventParameterID.AudioBrightness] as? AhapElement.AhapEvent.Parameter.AudioBrightness)
            ?: AhapElement.AhapEvent.Parameter.AudioBrightness(),
        audioPan = (parameters[Ahap1_0EventParameterID.AudioPan] as? AhapElement.AhapEvent.Parameter.AudioPan)
            ?: AhapElement.AhapEvent.Parameter.AudioPan(),
        audioPitch = (parameters[Ahap1_0EventParameterID.AudioPitch] as? AhapElement.AhapEvent.Parameter.AudioPitch)
            ?: AhapElement.AhapEvent.Parameter.AudioPitch(),
        audioVolume = (parameters[Ahap1_0EventParameterID.AudioVolume] as? AhapElement.AhapEvent.Parameter.AudioVolume)
            ?: AhapElement.AhapEvent.Parameter.AudioVolume(),
    )
}

/**
 * Because this when is an expression with no else branch, adding a source event type will not
 * compile until it is mapped here.
 */
internal fun Ahap1_0EventEventType.toHapticEventType() = when (this) {
    Ahap1_0EventEventType.AudioContinuous -> AhapElement.AhapEvent.EventType.AudioContinuous
    Ahap1_0EventEventType.AudioCustom -> AhapElement.AhapEvent.EventType.AudioCustom
    Ahap1_0EventEventType.HapticTransient -> AhapElement.AhapEvent.EventType.HapticTransient
    Ahap1_0EventEventType.HapticContinuous -> AhapElement.AhapEvent.EventType.HapticContinuous
}

/**
 * When the list holds duplicate IDs, each put replaces the earlier entry, so the last occurrence
 * wins. Only Sustained has its value changed here; every other value is wrapped unchanged.
 */
internal fun List<Ahap1_0EventParameter>.toHapticEventParameters(): Map<Ahap1_0EventParameterID, AhapElement.AhapEvent.Parameter> =
    buildMap {
        this@toHapticEventParameters.forEach {
            put(
                it.id,
                when (it.id) {
                    Ahap1_0EventParameterID.HapticIntensity ->
                        AhapElement.AhapEvent.Parameter.HapticIntensity(it.value)

                    Ahap1_0EventParameterID.HapticSharpness ->
                        AhapElement.AhapEvent.Parameter.HapticSharpness(it.value)

                    Ahap1_0EventParameterID.AttackTime ->
                        AhapElement.AhapEvent.Parameter.AttackTime(it.value)

                    Ahap1_0EventParameterID.DecayTime ->
                        AhapElement.AhapEvent.Parameter.DecayTime(it.value)

                    Ahap1_0EventParameterID.ReleaseTime ->
                        AhapElement.AhapEvent.Parameter.ReleaseTime(it.value)

                    // Sustained is true only when the value clamped to 0..1 equals 1, so 1.7
                    // becomes 1 and gives true, while 0.99 and -2 give false.
                    Ahap1_0EventParameterID.Sustained ->
                        AhapElement.AhapEvent.Parameter.Sustained(
                            it.value.coerceIn(0F, 1F) == 1f
                        )

                    Ahap1_0EventParameterID.AudioBrightness ->
                        AhapElement.AhapEvent.Parameter.AudioBrightness(it.value)

                    Ahap1_0EventParameterID.AudioPan ->
                        AhapElement.AhapEvent.Parameter.AudioPan(it.value)

                    Ahap1_0EventParameterID.AudioPitch ->
                        AhapElement.AhapEvent.Parameter.AudioPitch(it.value)

                    Ahap1_0EventParameterID.AudioVolume ->
                        AhapElement.AhapEvent.Parameter.AudioVolume(it.value)
                }
            )
        }
    }

/**
 * The value is bounded by clampValue of the converted domain ID, unlike curve control points,
 * which keep their raw values.
 */
internal fun Ahap1_0Parameter.toHapticParameter() = AhapElement.AhapParameter(
    id = id.toHapticElementDynamicId(),
    timeMillis = (time * 1000).toLong(),
    value = id.toHapticElementDynamicId().clampValue(value)
)

/**
 * Maps each of the twelve source dynamic IDs to the domain ID of the same name, one to one.
 */
internal fun Ahap1_0DynamicEventParameterID.toHapticElementDynamicId() = when (this) {
    Ahap1_0DynamicEventParameterID.HapticIntensityControl ->
        AhapElement.DynamicId.HapticIntensityControl

    Ahap1_0DynamicEventParameterID.HapticSharpnessControl ->
        AhapElement.DynamicId.HapticSharpnessControl

    Ahap1_0DynamicEventParameterID.HapticAttackTimeControl ->
        AhapElement.DynamicId.HapticAttackTimeControl

    Ahap1_0DynamicEventParameterID.HapticDecayTimeControl ->
        AhapElement.DynamicId.HapticDecayTimeControl

    Ahap1_0DynamicEventParameterID.HapticReleaseTimeControl ->
        AhapElement.DynamicId.HapticReleaseTimeControl

    Ahap1_0DynamicEventParameterID.AudioBrightnessControl ->
        AhapElement.DynamicId.AudioBrightnessControl

    Ahap1_0DynamicEventParameterID.AudioPanControl ->
        AhapElement.DynamicId.AudioPanControl

    Ahap1_0DynamicEventParameterID.AudioPitchControl ->
        AhapElement.DynamicId.AudioPitchControl

    Ahap1_0DynamicEventParameterID.AudioVolumeControl ->
        AhapElement.DynamicId.AudioVolumeControl

    Ahap1_0DynamicEventParameterID.AudioAttackTimeControl ->
        AhapElement.DynamicId.AudioAttackTimeControl

    Ahap1_0DynamicEventParameterID.AudioDecayTimeControl ->
        AhapElement.DynamicId.AudioDecayTimeControl

    Ahap1_0DynamicEventParameterID.AudioReleaseTimeControl ->
        AhapElement.DynamicId.AudioReleaseTimeControl
}

/**
 * The curve start time is truncated to milliseconds just like event and parameter times, and its
 * control points are converted and sorted.
 */
internal fun Ahap1_0ParameterCurve.toHapticParameterCurve() = AhapElement.AhapParameterCurve(
    id = id.toHapticElementDynamicId(),
    timeMillis = (time * 1000).toLong(),
    controlPoints = controlPoints.toHapticParameterCurveControlPoints()
)

/**
 * Sorting happens after the millisecond conversion, so points at 0.0101 s and 0.0109 s both become
 * 10 ms. Because sortedBy is stable, they keep their input order.
 */
internal fun List<Ahap1_0ParameterCurveControlPoint>.toHapticParameterCurveControlPoints() =
    this.map { it.toHapticParameterCurveControlPoint() }
        .sortedBy { it.relativeTimeMillis }

/**
 * relativeTimeMillis is truncated toward zero in the same way as the other times, and value is
 * passed through without clamping.
 */
internal fun Ahap1_0ParameterCurveControlPoint.toHapticParameterCurveControlPoint() =
    AhapElement.AhapParameterCurve.ControlPoint(
        relativeTimeMillis = (time * 1000).toLong(),
        value = value
    )

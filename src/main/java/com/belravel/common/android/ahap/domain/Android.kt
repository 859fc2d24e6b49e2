/*
 * Turns parsed AHAP haptic patterns into Android vibration data. The top-level helpers find a
 * Vibrator and wrap a parsed Ahap in an AhapVibration, and return null if either step yields
 * nothing. toAndroidEffectTimeline first folds parameters and duration curves into each event. It
 * then writes envelope points into a TreeMap that maps milliseconds to VibrationPoint amplitude
 * and frequency ratios. bumpPointLerp and putCurvePoint use findSurrounding and lerpPoints, so
 * each new point is weighed against the line between its neighbours, and the order of the passes
 * shapes the result. getStartPoint and applyTimeline then replay that map from a chosen start time
 * into an AndroidVibrationEffectBuilder.
 */
package com.belravel.common.android.ahap.domain

import android.content.Context
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.content.ContextCompat
import com.belravel.common.android.ahap.domain.AhapElement.AhapParameter
import com.belravel.common.android.ahap.domain.AhapElement.AhapParameterCurve
import java.io.InputStream
import java.util.SortedMap
import java.util.TreeMap
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.max

/**
 * Utility functions related to Android Vibration.
 */

/**
 * Attempt to get the device's default vibrator.  Can yield null on devices or
 * emulators that don't have a vibrator.
 */
fun Context.getDefaultVibrator(): Vibrator? {
    // The VibratorManager service is tried first. When it yields no service, the Vibrator service
    // is asked directly, and a null from both gives a null result.
    return ContextCompat.getSystemService(this, VibratorManager::class.java)?.defaultVibrator
        ?: ContextCompat.getSystemService(this, Vibrator::class.java)
}

/**
 * Create an [AhapVibration] from an AHAP file.  Will call [getDefaultVibrator].
 *
 * @param context Used to get the default vibrator.
 *
 * @param inputStream The input stream from the loaded AHAP file.
 */
fun getAhapVibrationFromStream(
    context: Context,
    inputStream: InputStream,
): AhapVibration? {
    // The vibrator is resolved before parsing, so without a vibrator the stream is never read and
    // null is returned.
    return context.getDefaultVibrator()?.let { vibrator ->
        Ahap.loadFromStream(inputStream)
            ?.let { ahap ->
                AhapVibration(
                    ahap = ahap,
                    sharedVibrator = vibrator,
                )
            }
    }
}

/**
 * Same as [getAhapVibrationFromStream] except the platform-specific [vibrator] is given.
 */
fun getAhapVibrationFromStream(
    vibrator: Vibrator,
    inputStream: InputStream,
): AhapVibration? {
    // No vibrator lookup happens here, so the only null result is a failed Ahap.loadFromStream.
    return Ahap.loadFromStream(inputStream)
        ?.let { ahap ->
            AhapVibration(
                ahap = ahap,
                sharedVibrator = vibrator,
            )
        }
}

/**
 * Create an [AhapVibration] from an AHAP string.  Will call [getDefaultVibrator].
 *
 * @param context Used to get the default vibrator.
 *
 * @param string The AHAP file content as a string.
 */
fun getAhapVibrationFromString(
    context: Context,
    string: String,
): AhapVibration? {
    // Without a default vibrator the string is never parsed. A parse failure also gives null.
    return context.getDefaultVibrator()?.let { vibrator ->
        Ahap.loadFromString(string)
            ?.let { ahap ->
                AhapVibration(
                    ahap = ahap,
                    sharedVibrator = vibrator,
                )
            }
    }
}

/**
 * Same as [getAhapVibrationFromString] except the platform-specific [vibrator] is given.
 */
fun getAhapVibrationFromString(
    string: String,
    vibrator: Vibrator,
): AhapVibration? {
    // The argument order is string then vibrator, the reverse of the stream overload. Null comes
    // only from Ahap.loadFromString.
    return Ahap.loadFromString(string)
        ?.let { ahap ->
            AhapVibration(
                ahap = ahap,
                sharedVibrator = vibrator,
            )
        }
}

/**
 * Appends a [timeline] of [VibrationPoint]s to an [AndroidVibrationEffectBuilder].
 */
internal fun AndroidVibrationEffectBuilder.applyTimeline(
    startTimePoint: Pair<Long, VibrationTimePoint>? = null,
    timeline: TreeMap<Long, VibrationPoint>,
): AndroidVibrationEffectBuilder {
    // With an empty timeline, nothing is added, not even the start point.
    if (timeline.isEmpty())
        return this

    // addControlPoint takes a duration since the previous control point. The start point is added
    // at once, and currentTimeMS becomes the start time, so the first timeline point at or after
    // the start follows with the whole gap. For example, points 0→amp 0 and 100→amp 1 with start
    // 40 give (amp 0.4, 0) then (amp 1, 60).
    var currentTimeMS = startTimePoint?.let { (_, startPoint) ->
        val startPointTimeMS = startPoint.timeMillis
        // A zero duration makes the interpolated start point take effect at once, before any
        // timeline point.
        addControlPoint(
            amplitudeRatio = startPoint.point.amplitudeRatio,
            frequencyRatio = startPoint.point.frequencyRatio,
            durationMillis = 0L,
        )
        // Only the start point's own time is used here. The offset stored as the pair's first
        // value is ignored.
        startPointTimeMS
    } ?: 0L

    // tailMap includes its key, so a timeline point exactly at the start time is added right after
    // the start point with a zero duration.
    timeline.tailMap(currentTimeMS).asSequence().forEach { (timeStamp, point) ->
        if (timeStamp < currentTimeMS)
            return@forEach

        val timeDeltaMS = max(0L, timeStamp - currentTimeMS)

        addControlPoint(
            amplitudeRatio = point.amplitudeRatio,
            frequencyRatio = point.frequencyRatio,
            durationMillis = timeDeltaMS,
        )
        // This moves currentTimeMS onto timeStamp, so the next duration is measured from this
        // point.
        currentTimeMS += timeDeltaMS
    }

    return this
}


/*
 * Interpolation functions for vibration timelines.
 */

fun lerp(progress: Float, start: Float, end: Float): Float {
    // Progress is clamped to 0..1, and the result stays between start and end in either direction.
    // For example, lerp(0.25, 1, 0) gives 0.75, and a progress of 2 gives the end value.
    val fraction = progress.coerceIn(0f, 1f)
    val lerp = abs(start - end) * fraction
    return if (start < end)
        (start + lerp).coerceIn(start, end)
    else
        (start - lerp).coerceIn(end, start)
}

/**
 * headMap excludes its key while tailMap includes it, so a point exactly at timeMillis comes back
 * as next, not previous. With keys 0 and 100, time 100 gives (0, 100), and time 150 gives (100,
 * null). The -1 times are discarded because their points are null.
 */
fun SortedMap<Long, VibrationPoint>.findSurrounding(
    timeMillis: Long,
): Pair<VibrationTimePoint?, VibrationTimePoint?> {
    val before = headMap(timeMillis)
    val (previousTimeMS, previous) = before
        .takeIf { it.isNotEmpty() }
        ?.let { it.lastKey() to it[it.lastKey()] }
        ?: -1L to null

    val after = tailMap(timeMillis)
    val (nextTimeMS, next) =
        after.takeIf { it.isNotEmpty() }
            ?.let { it.firstKey() to it[it.firstKey()] }
            ?: -1L to null

    return previous?.let { VibrationTimePoint(previousTimeMS, it) } to
            next?.let { VibrationTimePoint(nextTimeMS, it) }
}

/**
 * Returns null only when the points are out of order. targetTime is clamped into their range, so
 * the result lies on the segment. With previous (0, amp 0), next (100, amp 1) and target 40, the
 * fraction is 0.4 and the amplitude 0.4. Target 150 gives amplitude 1 at time 100.
 */
fun lerpPoints(
    targetTime: Long,
    previousPoint: VibrationTimePoint,
    nextPoint: VibrationTimePoint,
): VibrationTimePoint? {
    if (previousPoint.timeMillis > nextPoint.timeMillis)
        return null
    val tapTime = targetTime.coerceIn(previousPoint.timeMillis, nextPoint.timeMillis)
    val timeDeltaMS = nextPoint.timeMillis - previousPoint.timeMillis
    // Two points at the same time give the next point's values.
    val curveFraction = if (timeDeltaMS == 0L) 1f else (tapTime - previousPoint.timeMillis).toFloat()
        .div(timeDeltaMS)
    val leftAmplitude = lerp(
        progress = curveFraction,
        start = previousPoint.point.amplitudeRatio,
        end = nextPoint.point.amplitudeRatio,
    )
    val rightFrequency = lerp(
        progress = curveFraction,
        start = previousPoint.point.frequencyRatio,
        end = nextPoint.point.frequencyRatio,
    )
    return VibrationTimePoint(
        timeMillis = tapTime,
        point = VibrationPoint(
            amplitudeRatio = leftAmplitude,
            frequencyRatio = rightFrequency,
        ),
    )
}

/**
 * Returns the time offset from the start to the next timeline point, together with the
 * interpolated point for the start.
 *
 * @return (offset to the next point to the start point), or null if no point exists at or
 * after that time.
 */
internal fun TreeMap<Long, VibrationPoint>.getStartPoint(
    startTimeMillis: Long,
): Pair<Long, VibrationTimePoint>? {
    // A negative start is treated as 0.
    val modifiedStartTimeMS = max(0, startTimeMillis)
    val (leftTimePoint, rightTimePoint) = findSurrounding(
        modifiedStartTimeMS
    )
    // With no timeline point at or after the start, there is nothing left to play.
    if (rightTimePoint == null)
        return null

    // With no earlier point, the start is interpolated from a default VibrationPoint placed at
    // time 0.
    val startPoint = lerpPoints(
        targetTime = modifiedStartTimeMS,
        previousPoint = leftTimePoint
            ?: VibrationTimePoint(
                timeMillis = 0,
                point = VibrationPoint()
            ),
        nextPoint = rightTimePoint,
    ) ?: return null

    // When a point sits exactly at the start, the offset is 0 and the start point carries that
    // point's values.
    return rightTimePoint.timeMillis - startPoint.timeMillis to
            startPoint
}

/**
 * Flattens the [Ahap] [AhapElement.AhapEvent]s and applying any [AhapElement.AhapParameterCurve]
 * or [AhapElement.AhapParameter] values to produce a de-interlaced timeline of
 * [AhapElement.AhapEvent] occurrences mapped to a [VibrationPoint] so that we can create a
 * vibration envelope.
 *
 * Dynamic parameters and curves that modify audio are ignored as we don't need to vibrate for
 * those sound changes.
 *
 */
fun Ahap.toAndroidEffectTimeline(): TreeMap<Long, VibrationPoint> {
    // Keys are milliseconds. Several passes below add to this map, and each later write is weighed
    // against the points already in it.
    val vibrationPoints = TreeMap<Long, VibrationPoint>()
    val immutableEvents = mutableListOf<AhapElement.AhapEvent>()

    // Every AhapParameter counts here, but only curves that change a duration property and not
    // audio. Other curves are handled after the envelopes are built.
    val dynamicElements = pattern
        .filter { element ->
            element is AhapParameter ||
                    (element is AhapParameterCurve
                            && !element.id.modifiesAudio()
                            && element.id.modifiesDurationProperty())
        }

    // Each event is checked against every dynamic element in pattern order, and the changes
    // accumulate in mutableEvent.
    pattern.filterIsInstance<AhapElement.AhapEvent>()
        .forEach { event ->
            var mutableEvent = event

            // Encapsulating all the vibration change or parameter changes in one method.
            fun AhapElement.AhapEvent.applyParameters(
                dynamicChange: AhapElement,
            ) = when (dynamicChange) {
                is AhapParameter -> {
                    when (dynamicChange.id) {
                        AhapElement.DynamicId.HapticIntensityControl -> {
                            // Intensity is scaled by multiplying. For example, 0.8 with a control
                            // value of 0.5 gives an unscaled 0.4.
                            copy(
                                hapticIntensity = AhapElement.AhapEvent.Parameter.HapticIntensity(
                                    unscaledParameterValue = hapticIntensity.value
                                            * dynamicChange.value
                                )
                            )
                        }

                        // Sharpness and the time parameters below are changed by adding. For
                        // example, sharpness 0.5 with a control value of 0.2 gives 0.7.
                        AhapElement.DynamicId.HapticSharpnessControl -> {
                            copy(
                                hapticSharpness = AhapElement.AhapEvent.Parameter.HapticSharpness(
                                    unscaledParameterValue = hapticSharpness.value + dynamicChange.value
                                )
                            )
                        }

                        AhapElement.DynamicId.HapticAttackTimeControl -> {
                            copy(
                                attackTime = AhapElement.AhapEvent.Parameter.AttackTime(
                                    unscaledParameterValue = attackTime.value +
                                            dynamicChange.value
                                )
                            )
                        }

                        AhapElement.DynamicId.HapticDecayTimeControl -> {
                            copy(
                                decayTime = AhapElement.AhapEvent.Parameter.DecayTime(
                                    unscaledParameterValue = decayTime.value + dynamicChange.value
                                )
                            )
                        }

                        AhapElement.DynamicId.HapticReleaseTimeControl -> {
                            copy(
                                releaseTime = AhapElement.AhapEvent.Parameter.ReleaseTime(
                                    unscaledParameterValue = releaseTime.value + dynamicChange.value
                                )
                            )
                        }

                        else -> {
                            // A parameter with any other id leaves the event unchanged.
                            this
                        }
                    }
                }

                is AhapParameterCurve -> {
                    // Each control point counts only if its absolute time falls in the event's
                    // range, both ends included, and the effects add up. For an event spanning
                    // 100..300 and a curve at 150 with points at 0, 100 and 200, only the points
                    // at 150 and 250 apply.
                    dynamicChange.controlPoints.fold(this) { previousEvent, controlPoint ->
                        if ((dynamicChange.timeMillis + controlPoint.relativeTimeMillis in
                                    previousEvent.primaryStartMillis..
                                    (previousEvent.primaryStartMillis + previousEvent.durationMillis)).not()
                        )
                            return@fold previousEvent

                        // Only attack, decay and release curves change the event here.
                        when (dynamicChange.id) {
                            AhapElement.DynamicId.HapticAttackTimeControl -> {
                                previousEvent.copy(
                                    attackTime = AhapElement.AhapEvent.Parameter.AttackTime(
                                        unscaledParameterValue = previousEvent.attackTime.value +
                                                controlPoint.value
                                    )
                                )
                            }

                            AhapElement.DynamicId.HapticDecayTimeControl -> {
                                previousEvent.copy(
                                    decayTime = AhapElement.AhapEvent.Parameter.DecayTime(
                                        unscaledParameterValue = previousEvent.decayTime.value +
                                                controlPoint.value
                                    )
                                )
                            }

                            AhapElement.DynamicId.HapticReleaseTimeControl -> {
                                previousEvent.copy(
                                    releaseTime = AhapElement.AhapEvent.Parameter.ReleaseTime(
                                        unscaledParameterValue = previousEvent.releaseTime.value +
                                                controlPoint.value
                                    )
                                )
                            }

                            else -> {
                                previousEvent
                            }
                        }
                    }
                }

                else -> {
                    this
                }
            }

            dynamicElements.forEach { dynamicChange ->
                when (dynamicChange) {
                    is AhapParameter -> {
                        // Parameters have instantaneous effect with their own timestamp.
                        // Only modify if we occur after the start of the event.
                        if (mutableEvent.primaryStartMillis <= dynamicChange.timeMillis) {
                            // Any parameter at or after the event start applies, even one later
                            // than the event's end.
                            mutableEvent = mutableEvent.applyParameters(dynamicChange)
                        }
                    }

                    is AhapParameterCurve -> {
                        // Ignore parameters occurring before the start of this event.
                        // Ignore parameters occurring after this event.
                        // This curve's points with time stamps within our event time range will have the effect.
                        if ((mutableEvent.primaryStartMillis > dynamicChange.timeMillis).not()) {
                            // A curve starting before the event is skipped whole, even if some of
                            // its points fall inside the event.
                            mutableEvent = mutableEvent.applyParameters(dynamicChange)
                        }
                    }

                    else -> {}
                }
            }

            immutableEvents.add(mutableEvent)
        }

    // Attack, sustain and decay envelope points for continuous events.
    immutableEvents.forEach { event ->
        if (event.type != AhapElement.AhapEvent.EventType.HapticContinuous)
            return@forEach
        // Attack length is a fraction of the duration, with a 5 ms minimum. Attack 0.1 over 200 ms
        // gives 20 ms, and attack 0 gives 5 ms.
        val attackTimeMS = max(5, (event.attackTime.value * event.durationMillis).toLong())

        // The attack ramp ends at the primary start and is clamped at time 0. A start of 10 ms
        // with a 20 ms attack begins the ramp at 0.
        val attackStartTimeMS = max(0, event.primaryStartMillis - attackTimeMS)

        // A sustained event holds until its end before decaying. Otherwise decay begins at the
        // primary start.
        val decayStartTimeMS = if (event.sustained.value) {
            event.primaryStartMillis + event.durationMillis
        } else {
            event.primaryStartMillis
        }
        // For a sustained event with start 100, duration 200 and decay 0.25, decay runs from 300
        // to 350.
        val decayEndTimeMS = decayStartTimeMS + (event.decayTime.value * event.durationMillis).toLong()

        // The peak is written before the zero points, so those zeros later interpolate against it.
        vibrationPoints.bumpPointLerp(
            timeMS = event.primaryStartMillis,
            amplitude = event.hapticIntensity.value,
            frequency = event.hapticSharpness.value,
        )

        if (event.sustained.value) {
            // This second peak holds full intensity until decay begins.
            vibrationPoints.bumpPointLerp(
                timeMS = decayStartTimeMS,
                amplitude = event.hapticIntensity.value,
                frequency = event.hapticSharpness.value,
            )
        }

        // bumpPointLerp takes the larger of zero and the interpolated neighbours, so a zero inside
        // another event's envelope does not cut that envelope.
        vibrationPoints.bumpPointLerp(
            timeMS = attackStartTimeMS,
            amplitude = 0f,
            frequency = 0f,
        )

        // With a zero-length decay, the closing zero moves 5 ms later so it does not fall on the
        // same key as the peak.
        vibrationPoints.bumpPointLerp(
            timeMS = if (decayStartTimeMS == decayEndTimeMS) decayEndTimeMS + 5 else decayEndTimeMS,
            amplitude = 0f,
            frequency = 0f,
        )
    }

    // These are the intensity or sharpness curves that change neither audio nor a duration
    // property. They adjust existing envelope points instead of events.
    val amplitudeFrequencyCurves = pattern.filterIsInstance<AhapParameterCurve>().filter { element ->
        !element.id.modifiesAudio() && !element.id.modifiesDurationProperty()
    }
    amplitudeFrequencyCurves.forEach { curve ->
        curve.controlPoints.forEach innerForEach@{ controlPoint ->
            val pointInTimeMS = curve.timeMillis + controlPoint.relativeTimeMillis
            // The matching event is the first continuous one in pattern, not in immutableEvents,
            // so its base values do not include the parameter changes applied above. Control
            // points outside every continuous event are skipped.
            val event = pattern.firstOrNull { element ->
                element is AhapElement.AhapEvent
                        && element.type == AhapElement.AhapEvent.EventType.HapticContinuous
                        && pointInTimeMS in (element.primaryStartMillis ..
                        element.primaryStartMillis + element.durationMillis)
            } as? AhapElement.AhapEvent
                ?: return@innerForEach
            when (curve.id) {
                AhapElement.DynamicId.HapticIntensityControl -> {
                    // A NaN sharpnessChange makes putCurvePoint keep the event's sharpness as it
                    // is.
                    vibrationPoints.putCurvePoint(
                        timeMS = pointInTimeMS,
                        intensity = event.hapticIntensity.value,
                        sharpness = event.hapticSharpness.value,
                        intensityChange = controlPoint.value,
                        sharpnessChange = Float.NaN,
                    )
                }

                AhapElement.DynamicId.HapticSharpnessControl -> {
                    // This time equals pointInTimeMS, which was computed above.
                    vibrationPoints.putCurvePoint(
                        timeMS = curve.timeMillis + controlPoint.relativeTimeMillis,
                        intensity = event.hapticIntensity.value,
                        sharpness = event.hapticSharpness.value,
                        intensityChange = Float.NaN,
                        sharpnessChange = controlPoint.value,
                    )
                }

                else -> {}
            }
        }
    }

    // Short fixed-width pulses for transient events.
    immutableEvents.forEach { event ->
        if (event.type != AhapElement.AhapEvent.EventType.HapticTransient)
            return@forEach

        // Each transient becomes a 5 ms rise, a 5 ms hold and a 5 ms fall. A start of 100 gives 0
        // at 95, the peak at 100 and 105, and 0 at 110. The rise is clamped at time 0.
        val startTransientTimeMS = max(0, event.primaryStartMillis - 5L)
        vibrationPoints.bumpPointLerp(
            timeMS = startTransientTimeMS,
            amplitude = 0f,
            frequency = 0f,
        )

        vibrationPoints.bumpPointLerp(
            timeMS = event.primaryStartMillis,
            amplitude = event.hapticIntensity.value,
            frequency = event.hapticSharpness.value,
        )

        vibrationPoints.bumpPointLerp(
            timeMS = event.primaryStartMillis + 5,
            amplitude = event.hapticIntensity.value,
            frequency = event.hapticSharpness.value,
        )

        vibrationPoints.bumpPointLerp(
            timeMS = event.primaryStartMillis + 10,
            amplitude = 0f,
            frequency = 0f,
        )
    }

    return vibrationPoints
}

/**
 * Transients and envelopes both pass through here. A point at a time that already has a key counts
 * as the right neighbour, so its own values feed the max.
 */
private fun TreeMap<Long, VibrationPoint>.bumpPointLerp(
    timeMS: Long,
    amplitude: Float = 0f,
    frequency: Float = 0f,
) {
    val (leftTimePoint, rightTimePoint) = findSurrounding(timeMS)
    // At either end of the timeline the values go to bumpValues unchanged, on a new or existing
    // point.
    if (leftTimePoint == null || rightTimePoint == null) {
        getOrPut(timeMS) { VibrationPoint() }.bumpValues(amplitude, frequency)
        return
    }

    // Between two points, the new point gets at least the line between them. With 0→amp 0 and
    // 100→amp 1, bumping 50 with amp 0.2 gives max(0.2, 0.5), which is 0.5.
    val lerpTimePoint = lerpPoints(
        targetTime = timeMS,
        previousPoint = leftTimePoint,
        nextPoint = rightTimePoint,
    ) ?: return

    val point = getOrPut(timeMS) { VibrationPoint() }
    point.bumpValues(
        amplitudeRatio = max(amplitude, lerpTimePoint.point.amplitudeRatio),
        frequencyRatio = max(frequency, lerpTimePoint.point.frequencyRatio),
    )
}

/**
 * Curve values are written only inside the timeline. A time with no existing key and no point on
 * one side is ignored.
 */
private fun TreeMap<Long, VibrationPoint>.putCurvePoint(
    timeMS: Long,
    intensity: Float,
    sharpness: Float,
    intensityChange: Float = Float.NaN,
    sharpnessChange: Float = Float.NaN,
) {
    val elementPoint = this[timeMS]
    val (leftTimePoint, rightTimePoint) = findSurrounding(timeMS)
    if (leftTimePoint != null && rightTimePoint != null
        || elementPoint != null
    ) {
        // An existing point with both ratios above zero is overwritten with intensity times the
        // change and sharpness plus the change. A NaN or infinite change fails the check and
        // leaves the base value. For example, intensity 0.8 with change 0.5 gives 0.4.
        if (
            elementPoint != null
            && elementPoint.frequencyRatio > 0
            && elementPoint.amplitudeRatio > 0
        ) {
            elementPoint.amplitudeRatio = intensity.takeIf { intensityChange.absoluteValue <= Float.MAX_VALUE }
                ?.times(intensityChange)
                ?: intensity

            elementPoint.frequencyRatio = sharpness.takeIf { sharpnessChange.absoluteValue <= Float.MAX_VALUE }
                ?.plus(sharpnessChange)
                ?: sharpness

            return
        }

        // A missing neighbour counts as zero, so a curve between silent points never creates
        // vibration.
        if (leftTimePoint?.point?.frequencyRatio ?: 0f == 0f
            && leftTimePoint?.point?.amplitudeRatio ?: 0f == 0f
            && rightTimePoint?.point?.frequencyRatio ?: 0f == 0f
            && rightTimePoint?.point?.amplitudeRatio ?: 0f == 0f
        )
            return

        // The new point replaces any existing entry at timeMS, including one that failed the
        // nonzero check above.
        val curveStartPoint = VibrationPoint()
        curveStartPoint.amplitudeRatio = intensity.takeIf { intensityChange.absoluteValue <= Float.MAX_VALUE }
            ?.times(intensityChange)
            ?: intensity

        curveStartPoint.frequencyRatio = sharpness.takeIf { sharpnessChange.absoluteValue <= Float.MAX_VALUE }
            ?.plus(sharpnessChange)
            ?: sharpness

        set(
            key = timeMS,
            value = curveStartPoint,
        )
    }
}

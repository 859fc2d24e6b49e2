package com.belravel.common.android.ahap.domain

import android.os.VibrationEffect
import android.os.Vibrator
import kotlin.math.absoluteValue
import kotlin.math.max

/**
 * Builds a single waveform [VibrationEffect] from sequential control points,
 * interpolating amplitude changes in 5ms steps.
 */
@Deprecated(
    "This was created as a test for older Android devices. Due to the lack of support for querying range of intensity, this was scrapped due to inconsistency between devices.",
)
class LegacyAndroidVibrationBuilder private constructor() : AndroidVibrationEffectBuilder {
    /**
     * The timings line up with the amplitudes by index,
     * meaning amplitudes[i] holds for timingsInMillis[i].
     */
    private val timingsInMillis: MutableList<Long> = mutableListOf()
    private val amplitudes: MutableList<Int> = mutableListOf()

    /**
     * @param amplitudeRatio
     * @param frequencyRatio Used as a fallback intensity, capped at 0.25, when amplitudeRatio is not positive
     * @param durationMillis
     */
    override fun addControlPoint(
        amplitudeRatio: Float,
        frequencyRatio: Float,
        durationMillis: Long,
    ) {
        // Non-positive durations are dropped, so timingsInMillis and amplitudes keep the same
        // length.
        if (durationMillis <= 0) return
        // Maps to the 0..255 waveform amplitude. For example, amplitudeRatio 0 and frequencyRatio
        // 0.6 give 0.25 * 255 = 63.75, so the amplitude is 63.
        val realIntensity =
            if (amplitudeRatio > 0) {
                amplitudeRatio
            } else {
                max(amplitudeRatio, frequencyRatio.coerceIn(0f..0.25f))
            }.coerceIn(0f..1f) *
                255
        val amplitude = realIntensity.toInt()

        // No change from previous amplitude
        val lastAmplitude = amplitudes.lastOrNull() ?: 0
        // The first point is compared against 0. An unchanged amplitude adds one segment at the
        // full duration, with no ramp.
        if (lastAmplitude == amplitude) {
            timingsInMillis.add(durationMillis)
            amplitudes.add(amplitude)
            return
        }

        // When the amplitude changes,
        // Assume you can get a "hand held vibrator" to change vibration levels over 5ms.
        // So every 5ms slowly interpolate to this
        val numControlPoints = durationMillis / 5L
        val precision = numControlPoints.toFloat()
        val amplitudeDiff = (amplitude - lastAmplitude).absoluteValue
        val risingDiff = amplitude >= lastAmplitude
        for (i in 0L..numControlPoints) {
            val percentDone = if (numControlPoints == 0L) 1f else i / precision
            timingsInMillis.add(5L)
            val ampToAdd =
                if (risingDiff) {
                    lastAmplitude + (amplitudeDiff * percentDone).toInt()
                } else {
                    lastAmplitude - (amplitudeDiff * percentDone).toInt()
                }.coerceIn(0..255)
            amplitudes.add(ampToAdd)
        }
    }

    override fun build(): List<ScheduledVibration> {
        if (amplitudes.isEmpty() || timingsInMillis.isEmpty()) {
            return emptyList()
        }

        val effect =
            VibrationEffect.createWaveform(
                timingsInMillis.toLongArray(),
                amplitudes.toIntArray(),
                -1,
            )
        // Includes every ramp step, so the total can exceed the sum of the requested durations.
        val duration = timingsInMillis.sum()
        return listOf(
            ScheduledVibration(
                vibrationEffect = effect,
                durationMillis = duration,
            ),
        )
    }

    companion object {
        internal operator fun invoke(vibrator: Vibrator): AndroidVibrationEffectBuilder? {
            return LegacyAndroidVibrationBuilder()
        }
    }
}

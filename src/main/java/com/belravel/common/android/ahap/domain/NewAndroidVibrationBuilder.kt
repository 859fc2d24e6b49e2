/*
 * Turns a stream of amplitude and frequency ratios with durations into platform envelope
 * waveforms, spread over as many builders as the device's duration and control-point limits need.
 * Each addControlPoint call maps the ratios to hertz and appends to the latest
 * TimedWaveformBuilder, opening a new one when the point budget nears its limit or the duration
 * cap would be passed. build then turns each builder that holds some duration into a
 * ScheduledVibration, in order.
 */
package com.belravel.common.android.ahap.domain

import android.os.VibrationEffect
import android.os.Vibrator

class NewAndroidVibrationBuilder private constructor(
    private val minFrequencyHz: Float,
    private val maxFrequencyHz: Float,
    private val maxDurationMillis: Long,
    private val maxControlPoints: Int,
) : AndroidVibrationEffectBuilder {

    /**
     * Starts with one builder so builders.last() always has a target.
     */
    private val builders: MutableList<TimedWaveformBuilder> = mutableListOf(TimedWaveformBuilder())

    /**
     * Counts addControlPoint calls since the latest builder was opened, not the points they added.
     */
    private var currentBuilderPoints = 0

    /**
     * Keeps its own running duration beside the platform builder, because the split logic needs
     * the total so far.
     */
    inner class TimedWaveformBuilder(
        var durationMillis: Long = 0,
        val builder: VibrationEffect.WaveformEnvelopeBuilder = VibrationEffect.WaveformEnvelopeBuilder().apply {
            /**
             * Every new envelope starts from the lowest supported frequency.
             */
            setInitialFrequencyHz(minFrequencyHz)
        },
    ) {

        fun addControlPoint(
            amplitude: Float,
            frequencyHz: Float,
            durationMillis: Long,
        ): TimedWaveformBuilder = apply {
            builder.addControlPoint(amplitude, frequencyHz, durationMillis)
        }

        fun build(): VibrationEffect = builder.build()
    }

    private fun addNewBuilder() {
        builders.add(TimedWaveformBuilder())
        currentBuilderPoints = 0
    }

    override fun addControlPoint(
        amplitudeRatio: Float,
        frequencyRatio: Float,
        durationMillis: Long,
    ) {
        // Zero-length calls are dropped and do not count toward the point budget.
        if (durationMillis == 0L) return

        // Opens a fresh builder once the count enters the last five slots; with maxControlPoints
        // 16, the call that finds 12 counted starts a new builder.
        val prevToFinishControlPoint = currentBuilderPoints in (maxControlPoints - 4)..maxControlPoints
        if (prevToFinishControlPoint) {
            addNewBuilder()
        }

        // NaN or infinite amplitude becomes 0, and anything else is clamped to 0..1.
        val amplitude = amplitudeRatio
            .takeIf { it.isFinite() }
            ?.coerceIn(0f, 1f)
            ?: 0f
        // The ratio is interpolated between the device limits; 0.5 with 50..250 Hz gives 150 Hz.
        val frequency = lerp(
            start = minFrequencyHz,
            end = maxFrequencyHz,
            progress = frequencyRatio,
        )

        val latestBuilder = builders.last()
        // Splits the call across builders. With a cap of 1000, a builder at 700 and a call of
        // 2500: 300 finishes this builder, the loop fills one whole builder (2200 drops to 1200),
        // then another (1200 drops to 200), and the last builder takes 200.
        if (latestBuilder.durationMillis + durationMillis > maxDurationMillis) {
            // This is zero when the builder is already exactly at the cap.
            val remainingDuration = maxDurationMillis - latestBuilder.durationMillis
            val remainingPoint = Pair(amplitude, frequency)
            latestBuilder.addControlPoint(
                amplitude = remainingPoint.first,
                frequencyHz = remainingPoint.second,
                durationMillis = remainingDuration,
            )
            latestBuilder.durationMillis += remainingDuration
            addNewBuilder()

            var newDuration = durationMillis - remainingDuration
            // Fill whole builders while the remainder is still longer than maxDurationMillis
            while (newDuration > maxDurationMillis) {
                builders.last().apply {
                    // A zero-duration point jumps the new envelope to the target values, so the
                    // next point holds them flat instead of ramping from the initial frequency.
                    addControlPoint(
                        amplitude = amplitude,
                        frequencyHz = frequency,
                        durationMillis = 0L,
                    )
                    addControlPoint(
                        amplitude = amplitude,
                        frequencyHz = frequency,
                        durationMillis = maxDurationMillis,
                    )
                    this.durationMillis += maxDurationMillis
                }
                addNewBuilder()
                newDuration -= maxDurationMillis
            }
            // Repeat the same point at the start of the new builder, then add one for the
            // remaining duration
            builders.last().apply {
                addControlPoint(
                    amplitude = amplitude,
                    frequencyHz = frequency,
                    durationMillis = 0L,
                )
                addControlPoint(
                    amplitude = amplitude,
                    frequencyHz = frequency,
                    durationMillis = newDuration,
                )
                this.durationMillis += newDuration
            }
        } else {
            latestBuilder.apply {
                addControlPoint(
                    amplitude = amplitude,
                    frequencyHz = frequency,
                    durationMillis = durationMillis,
                )
                this.durationMillis += durationMillis
            }
        }
        // Counted once per call even when the call spread points over several builders.
        currentBuilderPoints += 1
    }

    override fun build(): List<ScheduledVibration> {
        // Zero only when no call with a non-zero duration has been made yet.
        return if (currentBuilderPoints > 0) {
            // Builders with no accumulated duration are skipped.
            builders.mapNotNull { builder ->
                builder
                    .takeIf { it.durationMillis > 0L }
                    ?.let {
                        ScheduledVibration(
                            vibrationEffect = it.build(),
                            durationMillis = it.durationMillis,
                        )
                    }
            }
        } else emptyList()
    }

    companion object {
        /**
         * Lets callers write NewAndroidVibrationBuilder(vibrator), which gives the envelope
         * builder only when the device reports a frequency profile and envelope support, and the
         * legacy builder otherwise.
         */
        internal operator fun invoke(vibrator: Vibrator): AndroidVibrationEffectBuilder? {
            val profile = vibrator.frequencyProfile
            val areEnvelopeEffectsSupported = vibrator.areEnvelopeEffectsSupported()
            return if (profile != null && areEnvelopeEffectsSupported) {
                NewAndroidVibrationBuilder(
                    minFrequencyHz = profile.minFrequencyHz,
                    maxFrequencyHz = profile.maxFrequencyHz,
                    maxDurationMillis = vibrator.envelopeEffectInfo.maxDurationMillis,
                    maxControlPoints = vibrator.envelopeEffectInfo.maxSize,
                )
            } else {
                LegacyAndroidVibrationBuilder(vibrator)
            }
        }
    }
}

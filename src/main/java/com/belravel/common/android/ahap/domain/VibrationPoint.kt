/*
 * Holds an amplitude and frequency ratio that stay within 0..1, since the constructor and both
 * setters clamp. bumpValues only raises each value, and updateValues skips any argument that is
 * not finite.
 */
package com.belravel.common.android.ahap.domain

import kotlin.math.max

class VibrationPoint(amplitudeRatio: Float = 0f, frequencyRatio: Float = 0f) {

    var amplitudeRatio: Float = amplitudeRatio.coerceIn(0f, 1f)
        set(value) {
            field = value.coerceIn(0f, 1f)
        }

    var frequencyRatio: Float = frequencyRatio.coerceIn(0f, 1f)
        set(value) {
            field = value.coerceIn(0f, 1f)
        }

    /**
     * With a current amplitude of 0.4, bumping by 0.7 gives 0.7, while bumping by 0.2 leaves 0.4.
     */
    fun bumpValues(amplitudeRatio: Float, frequencyRatio: Float) {
        this.amplitudeRatio = max(this.amplitudeRatio, amplitudeRatio)
        this.frequencyRatio = max(this.frequencyRatio, frequencyRatio)
    }

    /**
     * The NaN defaults let a caller update just one value by naming only that argument.
     */
    fun updateValues(
        amplitudeRatio: Float = Float.NaN,
        frequencyRatio: Float = Float.NaN,
    ) {
        if (amplitudeRatio.isFinite()) {
            this.amplitudeRatio = amplitudeRatio.coerceIn(0f, 1f)
        }
        if (frequencyRatio.isFinite()) {
            this.frequencyRatio = frequencyRatio.coerceIn(0f, 1f)
        }
    }
}

/*
 * Takes control points through addControlPoint and yields scheduled vibrations from build;
 * AhapVibration chooses the implementation by SDK level.
 */
package com.belravel.common.android.ahap.domain

internal interface AndroidVibrationEffectBuilder {
    fun addControlPoint(
        amplitudeRatio: Float = 0.1f,
        frequencyRatio: Float = 0f,
        durationMillis: Long = 5
    )

    fun build(): List<ScheduledVibration>
}

/*
 * Ties a vibration point to a time offset in milliseconds.
 */
package com.belravel.common.android.ahap.domain

data class VibrationTimePoint(
    val timeMillis: Long,
    val point: VibrationPoint,
)

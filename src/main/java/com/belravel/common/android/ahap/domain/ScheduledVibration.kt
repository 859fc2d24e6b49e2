/*
 * Pairs a built vibration effect with how long it plays.
 */
package com.belravel.common.android.ahap.domain

import android.os.VibrationEffect

class ScheduledVibration(
    val vibrationEffect: VibrationEffect,
    val durationMillis: Long,
)

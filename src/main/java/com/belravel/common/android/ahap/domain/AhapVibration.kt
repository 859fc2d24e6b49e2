package com.belravel.common.android.ahap.domain

import android.content.Context
import android.os.Build
import android.os.Vibrator
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Class that is able to apply parsed [Ahap] objects to a [Vibrator] object
 */
class AhapVibration private constructor(
    ahap: Ahap,
    private var builder: AndroidVibrationEffectBuilder,
) {
    /** The created timeline of vibration points */
    private val fullTimeline = ahap.toAndroidEffectTimeline()

    /** The most recent sequence of scheduled vibrations to have been generated */
    private var currentVibrationEffectSequence: List<ScheduledVibration>? = null

    /**
     * The last start time for which a sequence was generated.
     * This is used to understand whether we can re-use [currentVibrationEffectSequence] or not.
     */
    private var lastStartTimeMillis = 0L
    /**
     * The last vibrator device for which a sequence was generated.
     * This is used to understand whether we can re-use [currentVibrationEffectSequence] or not.
     */
    private var lastVibratorId = -2

    /**
     * Starts a vibration from [startTimeMillis] on the supplied [Vibrator]
     *
     * This is a suspending function which is cancellable at any point in which you lose interest in participating.
     */
    suspend fun vibrate(vibrator: Vibrator, startTimeMillis: Long = 0) {
        // Make sure that the start time is not a negative
        val startTime = max(0L, startTimeMillis)

        // We check if we need to re-compute the effect
        val stateHasChanged =
            lastVibratorId != vibrator.id || startTime != lastStartTimeMillis
        // A different vibrator or start time makes the cached sequence stale, so the builder is
        // recreated for the new vibrator.
        if (stateHasChanged) {
            lastVibratorId = vibrator.id
            lastStartTimeMillis = startTime
            // Re-compute builder when necessary
            builder = getBuilder(vibrator) ?: return
        }
        // The null check covers the first call, when neither the vibrator id nor the start time
        // may differ from the stored values.
        if (stateHasChanged || currentVibrationEffectSequence == null) {
            // Re-compute a vibration effect
            val startPoint = fullTimeline.getStartPoint(startTime)
            val currentBuilder = builder.applyTimeline(startPoint, fullTimeline)
            currentVibrationEffectSequence = currentBuilder.build()
        }

        // Iterate through our scheduled vibrations
        val vibrations = currentVibrationEffectSequence ?: return
        // The finally block always stops the vibrator, whether the loop finishes, throws or is
        // cancelled during a delay.
        try {
            for (schedule in vibrations) {
                // We vibrate using the schedule object
                withContext(Dispatchers.Main) {
                    vibrator.vibrate(schedule.vibrationEffect)
                }
                // We wait a certain duration before the next scheduled item, or something else cancels us
                delay(schedule.durationMillis)
            }
        } catch (_: Exception) {
            // We have been cancelled
        } finally {
            // When we are done - cancel the vibrator if it isn't done already
            vibrator.cancel()
        }
    }

    /**
     * Starts a vibration from [startTimeMillis] on the [Context]'s default [Vibrator]
     *
     * This is a suspending function which is cancellable at any point in which you lose interest in participating.
     */
    suspend fun vibrate(context: Context, startTimeMillis: Long = 0) {
        // Without a default vibrator this returns without vibrating.
        vibrate(
            vibrator = context.getDefaultVibrator() ?: return,
            startTimeMillis = startTimeMillis
        )
    }

    companion object {
        /**
         * Creates an [AhapVibration] given the [Ahap] and [Vibrator], or null if no builder is available
         */
        internal operator fun invoke(ahap: Ahap, sharedVibrator: Vibrator): AhapVibration? {
            // The builder is created up front so that construction yields null when none is
            // available.
            return AhapVibration(
                ahap = ahap,
                builder = getBuilder(sharedVibrator) ?: return null
            )
        }

        private fun getBuilder(vibrator: Vibrator): AndroidVibrationEffectBuilder? {
            // Devices on BAKLAVA or newer use NewAndroidVibrationBuilder; all older API levels use
            // the legacy builder.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA) {
                NewAndroidVibrationBuilder(vibrator)
            } else {
                LegacyAndroidVibrationBuilder(vibrator)
            }
        }
    }
}

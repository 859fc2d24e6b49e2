/*
 * Tests AHAP haptic files under Robolectric. Patterns are wrapped into a minimal document by
 * ahap() and parsed by getAhapVibrationFromString. Each file is played on an IO coroutine while
 * the test moves the main looper's clock on in 5 ms steps. The test then reads what the shadow
 * vibrator recorded. Other checks cover the timeline's start-point lookup and show that malformed
 * input parses to null.
 */
package com.belravel.common.android.ahap.domain

import com.belravel.common.android.TestSupport.waitFor
import java.time.Duration
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AhapVibrationTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The argument is raw JSON for one or more Pattern entries, placed inside the top-level object
     * next to Version and Metadata.
     */
    private fun ahap(pattern: String) =
        """{"Version": 1.0, "Metadata": {"Project": "test"}, "Pattern": [$pattern]}"""

    private fun play(vibration: AhapVibration, startTimeMillis: Long = 0) {
        // vibrate runs off the test thread so that waitFor can drive the main looper meanwhile.
        val job = GlobalScope.launch(Dispatchers.IO) { vibration.vibrate(context, startTimeMillis) }
        // Each round moves the main clock on by 5 ms, so timers and delayed posts on the main
        // looper can fire before the job is checked again.
        waitFor("the vibration to end", Duration.ofMillis(5)) { job.isCompleted }
    }

    @Test
    fun transientEventPlaysAFiveMillisecondPulseOnTheLegacyBuilder() {
        val vibration = getAhapVibrationFromString(context, ahap(
            """{"Event": {"Time": 0.0, "EventType": "HapticTransient",
                "EventParameters": [{"ParameterID": "HapticIntensity", "ParameterValue": 1.0}]}}"""
        ))
        assertNotNull(vibration)
        play(vibration!!)
        val vibrator = shadowOf(context.getDefaultVibrator()!!)
        // silent 5 ms ramp up to full, 5 ms at full, then down to silent; stopped at the end
        assertEquals(listOf(5L, 5L, 5L, 5L), vibrator.pattern.toList())
        // A repeat index of -1 means the recorded pattern is played once, not looped.
        assertEquals(-1, vibrator.repeat)
        assertTrue(vibrator.isCancelled)
    }

    @Test
    fun playingFromMidRampKeepsTheFullLevelUntilTheEventEnds() {
        val vibration = getAhapVibrationFromString(context, ahap(
            """{"Event": {"Time": 0.1, "EventType": "HapticContinuous", "EventDuration": 0.1,
                "EventParameters": [{"ParameterID": "HapticIntensity", "ParameterValue": 1.0},
                    {"ParameterID": "AttackTime", "ParameterValue": 1.0}]}}"""
        ))
        assertNotNull(vibration)
        play(vibration!!, startTimeMillis = 40)
        // from 40 ms: 5 ms steps up to full at 100 ms, full for 100 ms, then 5 ms steps down
        val pattern = shadowOf(context.getDefaultVibrator()!!).pattern.toList()
        // From 40 ms to 100 ms is 60 ms. The expected list holds thirteen 5 ms entries before the
        // 100 ms hold, then two more.
        assertEquals(List(13) { 5L } + listOf(100L, 5L, 5L), pattern)
    }

    @Test
    fun startPointAtTheTimeOfTheFirstPointTakesThatPoint() {
        // A single point keyed at time 0 ms.
        val timeline = TreeMap(mapOf(0L to VibrationPoint(amplitudeRatio = 1f, frequencyRatio = 0.5f)))
        // The start time equals the first key, and the result must not be null: it pairs the
        // offset in ms with a start point wrapping that key's point.
        val (offsetMS, startPoint) = timeline.getStartPoint(0)!!
        assertEquals(0L, offsetMS)
        assertEquals(1f, startPoint.point.amplitudeRatio)
        assertEquals(0.5f, startPoint.point.frequencyRatio)
    }

    @Test
    fun malformedFileGivesNoVibration() {
        // The first input is not JSON at all. The second is JSON without a Pattern. Both give null
        // rather than an exception.
        assertNull(getAhapVibrationFromString(context, "{not an ahap"))
        assertNull(getAhapVibrationFromString(context, """{"Version": 1.0}"""))
    }
}

/*
 * Runs a polling loop in the given scope that derives tick and period counts from wall-clock time
 * since start, firing onTick or onPeriod whenever a count changes. Callbacks are set by chained
 * calls before start(). stop() cancels the loop and can reset the origin, and restart() does both
 * before starting again.
 */
package com.belrelia.sdk.ui.tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoroutineTimer(private val scope: CoroutineScope, private val tickTime: Long, private val periodTime: Long = tickTime) {

    private var ticks: Long = 0
    private var periods: Long = 0
    private var start: Long = System.currentTimeMillis()
    private var onTick: (() -> Unit)? = null
    private var onPeriod: (CoroutineTimer.() -> Unit)? = null

    private var task: Job? = null

    /**
     * Milliseconds into the current period, e.g. 2500 ms elapsed with periodTime 1000 gives 500.
     */
    fun getTime(): Long = (System.currentTimeMillis() - start) % periodTime

    fun onTick(action: () -> Unit): CoroutineTimer {
        onTick = action
        return this
    }

    fun onPeriod(action: CoroutineTimer.() -> Unit): CoroutineTimer {
        onPeriod = action
        return this
    }

    fun start(): CoroutineTimer {
        task = scope.launch {
            do {
                // Counts come from elapsed time rather than increments, so a late wake-up jumps to
                // the right count and fires once; count 0 equals the field, so nothing fires
                // before the first boundary.
                val ticks = (System.currentTimeMillis() - start) / tickTime
                if (this@CoroutineTimer.ticks != ticks) {
                    this@CoroutineTimer.ticks = ticks
                    onTick?.invoke()
                }
                val periods = (System.currentTimeMillis() - start) / periodTime
                if (this@CoroutineTimer.periods != periods) {
                    this@CoroutineTimer.periods = periods
                    onPeriod?.invoke(this@CoroutineTimer)
                }

                // Sleeps to the next tick boundary: tickTime 1000 and ticks 2 wakes at start +
                // 3000 ms, or at once if already past.
                val delay = (start + tickTime * (ticks + 1) - System.currentTimeMillis()).coerceAtLeast(0L)
                delay(delay)

            } while (true)
        }
        return this
    }

    fun restart() {
        stop(true)
        start()
    }

    fun stop(reset: Boolean = false) {
        task?.cancel()
        task = null
        if (reset) {
            start = System.currentTimeMillis()
            ticks = 0
            periods = 0
        }
    }

}

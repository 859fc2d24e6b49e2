/*
 * Counts down one period in steps of tickInterval inside a caller-supplied scope, publishing the
 * remaining time on onTick and to registered callbacks, then signalling onPeriod at the end. With
 * autoRestart the coroutine calls start again from itself, which cancels the finishing job and
 * launches a fresh countdown; otherwise isRunning drops to false.
 */
package com.belrelia.sdk.ui.tools

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class FlowTimer(
    override var tickInterval: Duration = 1.toDuration(DurationUnit.SECONDS),
    override var periodInterval: Duration = 1.toDuration(DurationUnit.MINUTES),
    override var autoRestart: Boolean = true
) : Timer {

    private var existingJob: Job? = null
    /**
     * Seeded with periodInterval as read at construction, before any countdown runs.
     */
    private val _tickFlow = MutableStateFlow(periodInterval)
    private val _periodFlow = MutableSharedFlow<Unit>()

    private val onTickCallbacks = mutableListOf<(Duration) -> Unit>()
    override var periodEnabled: Boolean = true

    override val onTick: StateFlow<Duration> = _tickFlow.asStateFlow()
    override val onPeriod: SharedFlow<Unit> = _periodFlow.asSharedFlow()
    override val isRunning: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun onTick(callback: (Duration) -> Unit) {
        onTickCallbacks.add(callback)
    }

    override fun start(scope: CoroutineScope) {
        existingJob?.cancel()
        existingJob = scope.launch {
            isRunning.value = true
            // With periodInterval 60 s and tickInterval 1 s, onTick and the callbacks see 60 s
            // down to 1 s; a non-positive period skips straight to the period signal.
            var remainingTicks = periodInterval
            if (remainingTicks > 0.toDuration(DurationUnit.SECONDS)) {
                _tickFlow.emit(remainingTicks)
                while (true) {
                    onTickCallbacks.forEach { it(remainingTicks) }
                    remainingTicks -= tickInterval
                    delay(tickInterval)
                    if (remainingTicks <= 0.toDuration(DurationUnit.SECONDS)) break
                    _tickFlow.emit(remainingTicks)
                }
            }
            // The shared flow has no replay or buffer, so the signal is lost when nobody collects
            // and emit waits for current collectors.
            if (periodEnabled) _periodFlow.emit(Unit)
            if (autoRestart) start(scope) else isRunning.value = false
        }
    }

    override fun stop() {
        existingJob?.cancel()
        isRunning.value = false
    }
}

package com.belrelia.sdk.ui.tools

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** A countdown over a period, ticking at an interval; see [FlowTimer]. */
interface Timer {
    var tickInterval: Duration
    var periodInterval: Duration
    var autoRestart: Boolean
    var periodEnabled: Boolean

    /** The time left in the period, emitted at each tick. */
    val onTick: StateFlow<Duration>

    /** Emits when a period ends. */
    val onPeriod: SharedFlow<Unit>

    val isRunning: MutableStateFlow<Boolean>

    fun onTick(callback: (Duration) -> Unit)

    fun start(scope: CoroutineScope)

    fun stop()
}

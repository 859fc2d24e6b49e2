/*
 * Provides a cold, endless ticker flow: each collector gets Unit at once and then again after
 * every tickTime delay, until it cancels.
 */
package com.belrelia.sdk.ui.tools

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.annotation.Factory

@Factory
class CoroutineFlowTimer {

    var tickTime: Duration = 1.toDuration(DurationUnit.SECONDS)

    fun launch(): Flow<Unit> = flow {
        emit(Unit)
        while (true) {
            // tickTime is read on each pass, so a new value applies from the next wait.
            delay(tickTime)
            emit(Unit)
        }
    }

}

/*
 * Makes a wheel picker land on a whole item when a fling starts instead of scrolling freely. Each
 * post-scroll refreshes the state's index snapshot. On a fling it estimates how many items the
 * velocity would travel under exponential decay and animates to that index. The three
 * configuration fields are shared state that the owner must set before any fling with a valid
 * index, or the non-null assertions throw.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

/**
 * A NestedScrollConnection that snaps the wheel picker to an item when a fling starts.
 */
@ExperimentalWheelPickerApi
private class WheelPickerNestedScrollConnection(
    private val state: WheelPickerState,
) : NestedScrollConnection {
    var isVertical: Boolean? = null
    var itemSizePx: Int? = null // The size of a single item in pixels
    var reverseLayout: Boolean? = null

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // Keeps the snapshot current during drags so a later fling starts from the right item; the
        // default return consumes nothing extra.
        state.synchronizeCurrentIndexSnapshot()
        return super.onPostScroll(consumed, available, source)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val startIndex = state.synchronizeCurrentIndexSnapshot()

        // A negative index means there is no item to snap to, so the fling is left to the default
        // handling, which consumes no velocity.
        if (startIndex < 0) return super.onPreFling(available)

        val vertical = isVertical!!
        val itemSize = itemSizePx!!
        // A friction multiplier of 2 shortens the decay distance compared with the default of 1,
        // so fewer items are skipped.
        val flingDecay = exponentialDecay<Float>(frictionMultiplier = 2f)
        val itemCount = flingItemCount(
            velocity = available,
            vertical = vertical,
            itemSizePx = itemSize,
            flingDecay = flingDecay,
            reverseLayout = reverseLayout!!,
        )
        if (abs(itemCount) > 0) {
            // The target is startIndex minus itemCount; for example, a start of 5 and a count of 2
            // gives 3, and a count of -2 gives 7.
            state.animateScrollToIndex(startIndex - itemCount)
        } else {
            // A zero count snaps back to the current item.
            state.animateScrollToIndex(startIndex)
        }

        // Returning the whole velocity consumes it, so the scrollable does not run its own fling
        // on top of the snap animation.
        return available
    }
}

package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

/**
 * Position of a scrolling pager indicator: the last page seen, the first dot of the visible
 * frame and the slot of the selected dot inside that frame.
 */
class PagerIndicatorState(
    val totalItems: Int,
    val edgeOverflow: Int,
    val maxVisibleItems: Int,
    previousIndex: Int,
    frameOffsetIndex: Int,
    visibleIndex: Int,
) {
    val previousIndex: MutableIntState = mutableIntStateOf(previousIndex)
    val frameOffsetIndex: MutableIntState = mutableIntStateOf(frameOffsetIndex)
    val visibleIndex: MutableIntState = mutableIntStateOf(visibleIndex)

    companion object {
        val Saver: Saver<PagerIndicatorState, *> = listSaver(
            save = {
                listOf(
                    it.totalItems, it.edgeOverflow, it.maxVisibleItems,
                    it.previousIndex.intValue, it.frameOffsetIndex.intValue, it.visibleIndex.intValue,
                )
            },
            restore = { PagerIndicatorState(it[0], it[1], it[2], it[3], it[4], it[5]) },
        )
    }
}

package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** Marks the parts of the wheel picker whose shape may still change. */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalWheelPickerApi

/**
 * Where a wheel picker stands: [currentIndex] is the item in the middle of the wheel, starting at
 * the index it was created with.
 */
class WheelPickerState(initialIndex: Int = 0) {
    internal val lazyListState = LazyListState(firstVisibleItemIndex = initialIndex.coerceAtLeast(0))

    // Set by the picker from its item count; -1 marks an empty wheel.
    internal var count by mutableIntStateOf(-1)

    var currentIndex by mutableIntStateOf(initialIndex.coerceAtLeast(0))
        private set

    /**
     * Reads the item now in the middle of the wheel into [currentIndex] and returns it, or -1 when
     * the wheel holds no item yet. The list is padded so that its first visible item sits in the
     * middle; past half an item of scroll the next one does.
     */
    internal fun synchronizeCurrentIndexSnapshot(): Int {
        val items = lazyListState.layoutInfo.visibleItemsInfo
        if (count <= 0 || items.isEmpty()) return -1
        val first = lazyListState.firstVisibleItemIndex
        val itemSize = items.first().size
        val next = if (itemSize > 0 && lazyListState.firstVisibleItemScrollOffset > itemSize / 2) 1 else 0
        val index = (first + next).coerceIn(0, count - 1)
        currentIndex = index
        return index
    }

    /** Scrolls the wheel so that [index], kept within the items, stands in the middle. */
    suspend fun animateScrollToIndex(index: Int) {
        if (count <= 0) return
        val target = index.coerceIn(0, count - 1)
        lazyListState.animateScrollToItem(target)
        currentIndex = target
    }
}

@Composable
fun rememberWheelPickerState(initialIndex: Int = 0): WheelPickerState =
    remember { WheelPickerState(initialIndex) }

/** What an item of the wheel is drawn with. */
interface WheelPickerContentScope {
    val state: WheelPickerState
}

/** Draws item [index] of the wheel inside a frame of the caller's. */
interface WheelPickerContentWrapperScope {
    val state: WheelPickerState

    @Composable
    fun Content(index: Int)
}

/**
 * How many items a fling with [velocity] carries the wheel past, counted in whole items and signed
 * as the list scrolls: the distance the decay covers, divided by the item size.
 */
internal fun flingItemCount(
    velocity: Velocity,
    vertical: Boolean,
    itemSizePx: Int,
    flingDecay: DecayAnimationSpec<Float>,
    reverseLayout: Boolean,
): Int {
    if (itemSizePx <= 0) return 0
    val speed = if (vertical) velocity.y else velocity.x
    val distance = flingDecay.calculateTargetValue(0f, speed)
    val count = (distance / itemSizePx).roundToInt()
    return if (reverseLayout) -count else count
}

/**
 * A vertical wheel of [count] items, [itemHeight] each, with [unfocusedCount] items shown above
 * and below the middle one. A fling or drag always comes to rest with an item in the middle, which
 * [state] reports as its current index.
 */
@Composable
fun AxsVerticalWheelPicker(
    count: Int,
    modifier: Modifier = Modifier,
    state: WheelPickerState = rememberWheelPickerState(),
    itemHeight: Dp = 35.dp,
    unfocusedCount: Int = 2,
    content: @Composable WheelPickerContentScope.(index: Int) -> Unit,
) {
    state.count = count
    val scope = remember(state) {
        object : WheelPickerContentScope {
            override val state: WheelPickerState = state
        }
    }
    // Every scroll, whether it is a drag, a fling or a programmatic one, updates the current index.
    LaunchedEffect(state, count) {
        snapshotFlow { state.lazyListState.firstVisibleItemIndex to state.lazyListState.firstVisibleItemScrollOffset }
            .collect { state.synchronizeCurrentIndexSnapshot() }
    }
    Box(
        modifier = modifier.height(itemHeight * (unfocusedCount * 2 + 1)),
        contentAlignment = Alignment.Center,
    ) {
        LazyColumn(
            state = state.lazyListState,
            contentPadding = PaddingValues(vertical = itemHeight * unfocusedCount),
            flingBehavior = rememberSnapFlingBehavior(state.lazyListState),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth(),
        ) {
            items(count) { index ->
                Box(
                    modifier = Modifier
                        .height(itemHeight)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    scope.content(index)
                }
            }
        }
        // The two lines frame the middle item.
        val lineColor = MaterialTheme.colorScheme.outlineVariant
        Box(Modifier.align(Alignment.Center).height(itemHeight).fillMaxWidth()) {
            HorizontalDivider(Modifier.align(Alignment.TopCenter), color = lineColor)
            HorizontalDivider(Modifier.align(Alignment.BottomCenter), color = lineColor)
        }
    }
}

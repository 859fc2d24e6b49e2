/*
 * Draws page indicator dots for a Compose pager. The scrolling indicator follows the pager's
 * current page and moves two counters, kept in a PagerIndicatorState, one page at a time: the
 * highlighted slot and the frame offset. A second effect scrolls a fixed-width LazyRow to that
 * frame, and dots at a cut edge of the frame are drawn smaller. The plain indicators lay every dot
 * in a Row. The PagerState variant copies the current page into local state and passes it down as
 * the selected index, while the drawing variant supplies circles to the slot overload, which adds
 * accessibility state. rememberIndicatorState builds the scrolling state through a Saver, so its
 * counters survive recreation.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.theme.AxsThemePreview

@Composable
fun AxsScrollingPagerIndicator(
    pagerState: PagerState,
    pagerIndicatorState: PagerIndicatorState,
    modifier: Modifier = Modifier,
    activeTint: Color = MaterialTheme.colorScheme.primaryContainer,
    inactiveTint: Color = activeTint.copy(alpha = 0.32f),
) {
    // The frame effect below scrolls this state; the LazyRow shows only as many dots as its
    // clamped width allows.
    val rowState = rememberLazyListState()
    val indicatorSize = 8.dp
    val padding = 8.dp
    // Converted to pixels because the viewport width read in the frame effect is in pixels.
    val indicatorWidthPx = with(LocalDensity.current) { indicatorSize.toPx() }
    // Set indicator width to the max possible width
    val indicatorWidth =
        if (pagerIndicatorState.totalItems < pagerIndicatorState.maxVisibleItems) {
            // Fewer pages than the window, for example 3 pages: 3 * 8dp + 2 * 8dp = 40dp.
            indicatorSize * pagerIndicatorState.totalItems + padding * (pagerIndicatorState.totalItems - 1)
        } else {
            // With maxVisibleItems 5: 5 * 8dp + 4 * 8dp = 72dp, so the viewport holds exactly five
            // dots.
            indicatorSize * pagerIndicatorState.maxVisibleItems + padding * (pagerIndicatorState.maxVisibleItems - 1)
        }
    // These are shared mutable int states; writing them recomposes the dots, and a new frame value
    // restarts the scroll effect.
    val previousIndex = pagerIndicatorState.previousIndex
    val frameOffsetIndex = pagerIndicatorState.frameOffsetIndex
    val visibleIndex = pagerIndicatorState.visibleIndex

    // Example with 10 pages, 5 visible and edgeOverflow 1: half is 2, lastItemsOffsetIndex is 8,
    // the left edge slot is 1 and the right edge slot is 3.
    val halfVisibleItems = pagerIndicatorState.maxVisibleItems / 2
    val lastItemsOffsetIndex = pagerIndicatorState.totalItems - halfVisibleItems
    val leftOverflowValue = pagerIndicatorState.edgeOverflow
    val rightOverflowValue = pagerIndicatorState.maxVisibleItems - pagerIndicatorState.edgeOverflow - 1

    // Keyed on the page only: the effect compares against the stored previous page, walking the
    // slot and frame one page at a time until they reach the current page.
    LaunchedEffect(key1 = pagerState.currentPage) {
        val targetPage = pagerState.currentPage
        while (previousIndex.intValue != targetPage) {
        // Moves one page towards the target, so a jump from page 2 to page 6 replays four single
        // steps through the rules below.
        val currentPage = previousIndex.intValue + if (targetPage > previousIndex.intValue) 1 else -1
        val diff = currentPage - previousIndex.intValue

        if (diff > 0) {
            // diff = +1
            if (visibleIndex.intValue == rightOverflowValue && frameOffsetIndex.intValue < lastItemsOffsetIndex) {
                // we want to scroll the frame, as the visible item is already the one before the edge
                // don't increment the scroll when we are at the end of the list
                // (le visible == right overflow) == edge
                if (frameOffsetIndex.intValue == 0) {
                    // Frame 0 stands for the list start, so the first frame move jumps to
                    // maxVisibleItems / 2 + 1. With the example values, pages 0 to 3 move the slot
                    // from 0 to 3, page 4 sets the frame to 3, and each later page adds 1 until
                    // the frame reaches 8.
                    frameOffsetIndex.intValue = pagerIndicatorState.maxVisibleItems / 2 + 1
                } else {
                    frameOffsetIndex.intValue += 1
                }
            }
            // On page 9 of 10, totalItems - 9 is 1, so the slot still moves from 3 to 4 even
            // though it had stopped at the right edge.
            if (visibleIndex.intValue < rightOverflowValue || (pagerIndicatorState.totalItems - currentPage) == 1) {
                // we still haven't reached the visible item that is before the edge, so we increment
                // OR if it is the last item of the list, we just increment
                visibleIndex.intValue += 1
            }
        } else if (diff < 0) {
            // Mirror of the forward rule: the frame only moves back while the slot sits at the
            // left edge and the frame is above half the window.
            if (visibleIndex.intValue == leftOverflowValue && frameOffsetIndex.intValue > halfVisibleItems) {
                // Here frameOffsetIndex will always be > 0 BUT in order to not have repeated condition,
                // we check its size directly
                frameOffsetIndex.intValue -= 1
            }
            // The slot equals the previous page while the frame has not been moved. For example,
            // going from page 1 to page 0 with the slot at 1 (the left edge) still drops the slot
            // to 0.
            if (visibleIndex.intValue > leftOverflowValue || visibleIndex.intValue == previousIndex.intValue) {
                // Keeps the slot from going below 0.
                if (visibleIndex.intValue > 0) {
                    visibleIndex.intValue -= 1
                }
            }
        }
        // Stores each step so the loop ends on the target and the next page change starts from it.
        previousIndex.intValue = currentPage
        }
    }

    // A new frame value relaunches this effect, which cancels any scroll animation still running.
    LaunchedEffect(key1 = frameOffsetIndex.intValue) {
        // TODO: find a way to scroll smoothly to element
        with(rowState) {
            // Pulls the frame item to the middle of the viewport: 72dp viewport minus an 8dp dot,
            // halved, gives -32dp, placing that dot's left edge 32dp from the start.
            val offset = -((layoutInfo.viewportSize.width-indicatorWidthPx)/2).toInt()
            animateScrollToItem(frameOffsetIndex.intValue, scrollOffset = offset)
        }
    }

    LazyRow(
        modifier = modifier.width(indicatorWidth),
        state = rowState,
        contentPadding = PaddingValues(vertical = padding),
        horizontalArrangement = Arrangement.spacedBy(padding)
    ) {
        // One dot per page; the clamped row width decides how many are seen.
        items(pagerIndicatorState.totalItems) { index ->

            // Check if is selected
            val isSelected = index == pagerState.currentPage

            // Calculate the scale of the indicator
            val scaleBelow: Boolean = if (frameOffsetIndex.intValue == 0) {
                // At frame 0 only the last dot of the first window shrinks, for example index 4
                // when five are visible.
                index == pagerIndicatorState.maxVisibleItems - 1
            } else {
                // With frame 3 and 5 visible, dots with index 5 and up are shrunk while the frame
                // is below its cap.
                index >= frameOffsetIndex.intValue + halfVisibleItems &&
                        frameOffsetIndex.intValue < lastItemsOffsetIndex
            }
            // Shrink the indicators cut by the left edge of the frame
            val scaleAbove: Boolean = if (frameOffsetIndex.intValue == 0) {
                false
            } else {
                // With frame 3 and half 2, indices 0 and 1 shrink. The second condition turns this
                // off once frame minus half reaches 0.
                index <= frameOffsetIndex.intValue - halfVisibleItems &&
                        (frameOffsetIndex.intValue - halfVisibleItems > 0)
            }

            // Animate the color change to make fade in/out
            val animatedColor =
                remember {
                    // Remembered per dot and starting inactive, so a dot that is already selected
                    // fades in when first shown.
                    Animatable(inactiveTint)
                }
            LaunchedEffect(isSelected) {
                animatedColor.animateTo(
                    if (isSelected) activeTint else inactiveTint,
                    tween(500),
                )
            }
            // Draw the indicator box
            Box(
                modifier = Modifier
                    .graphicsLayer {
                        // The scale changes drawing only; each dot keeps its 8dp layout size, so
                        // the spacing never shifts.
                        val layerScale = if (!scaleBelow && !scaleAbove) 1f else 0.6f
                        scaleX = layerScale
                        scaleY = layerScale
                    }
                    .clip(CircleShape)
                    .size(indicatorSize)
                    .background(animatedColor.value, CircleShape),
            )
        }
    }

}


/**
 * The constructor gets edgeOverflow before maxVisibleItems, which is not this function's parameter
 * order. rememberSaveable has no inputs here, so later argument changes keep the first state.
 */
@Composable
fun rememberIndicatorState(
    totalItems: Int = 10,
    maxVisibleItems: Int = 1,
    edgeOverflow: Int
): PagerIndicatorState {
    return rememberSaveable (
        saver = PagerIndicatorState.Saver,
    ) {
        PagerIndicatorState(totalItems, edgeOverflow, maxVisibleItems, 0, 0, 0)
    }
}

/**
 * Each slot gets a state description and a button role, while the caller's lambda draws the dot
 * itself.
 */
@Composable
fun AxsPagerIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    indicator: @Composable (Boolean)->Unit
) {
    Row(modifier = modifier) {
        for (index in 0 until count) {
            Box(
                modifier = Modifier
                    .semantics {
                        stateDescription = if (index == selectedIndex) {
                            // With index 2 and count 5 this reads "selected, Slide 3 of 5",
                            // formatted in the default locale.
                            String.format("selected, Slide %d of %d", index+1, count)
                        } else {
                            String.format("not selected, Slide %d of %d", index+1, count)
                        }
                        role = Role.Button
                    },
            ) {
                indicator(index == selectedIndex)
            }
        }
    }
}

/**
 * The page is copied into local state by an effect, so the selection follows the pager one
 * composition after its page changes. The positional call resolves to the overload that takes
 * sizes and tints.
 */
@Composable
fun AxsPagerIndicator(
    pagerState: PagerState,
    count: Int,
    modifier: Modifier = Modifier,
    itemSize: Dp = 8.dp,
    itemsPadding: Dp = 2.dp,
    inactiveTint: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    activeTint: Color = MaterialTheme.colorScheme.primaryContainer
) {
    var page = remember {
        mutableIntStateOf(pagerState.currentPage)
    }
    LaunchedEffect(key1 = pagerState.currentPage) {
        page.intValue = pagerState.currentPage
    }
    AxsPagerIndicator(
        count,
        page.intValue,
        modifier,
        itemSize,
        itemsPadding,
        inactiveTint,
        activeTint
    )
}

/**
 * Padding is applied on every side of each dot, so the default 2dp gives a 4dp gap between dots
 * and a 12dp footprint per dot.
 */
@Composable
fun AxsPagerIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    itemSize: Dp = 8.dp,
    itemsPadding: Dp = 2.dp,
    inactiveTint: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    activeTint: Color = MaterialTheme.colorScheme.primaryContainer
) {
    AxsPagerIndicator(
        count,
        selectedIndex,
        modifier,
        indicator = { isSelected ->
            Box(
                modifier = Modifier
                    .padding(itemsPadding)
                    .size(itemSize)
                    .background(if (isSelected) activeTint else inactiveTint, CircleShape)
            )
        }

    )
}

/**
 * Light theme preview with five dots and the third one selected.
 */
@AxsPreview
@Composable
private fun Preview() {
    AxsThemePreview(false) {
        AxsPagerIndicator(
            count = 5,
            selectedIndex = 2
        )
    }
}

/**
 * Same five-dot preview in the dark theme.
 */
@AxsPreviewDark
@Composable
private fun PreviewDark() {
    AxsThemePreview(true) {
        AxsPagerIndicator(
            count = 5,
            selectedIndex = 2
        )
    }
}

/** One dot for each of [pageCount] pages, the one [pagerState] shows filled. */
@Composable
fun AxsPagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    modifier: Modifier = Modifier,
) = AxsPagerIndicator(pagerState = pagerState, count = pageCount, modifier = modifier)

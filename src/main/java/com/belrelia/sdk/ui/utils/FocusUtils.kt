package com.belrelia.sdk.ui.utils

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

/** The receiver form of [flushFocus]. */
suspend fun FocusManager.flushFocus(focusRequester: FocusRequester) = flushFocus(this, focusRequester)

/** Scrolls the carousel one item back, as its accessibility "previous" action. */
suspend fun androidx.compose.foundation.lazy.LazyListState.scrollCarouselBackward() {
    animateScrollToItem((firstVisibleItemIndex - 1).coerceAtLeast(0))
}

/** Scrolls the carousel one item forward, as its accessibility "next" action. */
suspend fun androidx.compose.foundation.lazy.LazyListState.scrollCarouselForward() {
    val last = (layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
    animateScrollToItem((firstVisibleItemIndex + 1).coerceAtMost(last))
}

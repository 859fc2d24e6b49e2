/*
 * Compose and accessibility helpers cover plural strings, a delayed focus reset, TalkBack
 * announcements and custom semantics actions, including carousel actions added only when scrolling
 * that way is possible.
 */
package com.belrelia.sdk.ui.utils

import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.annotation.PluralsRes
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

@Composable
fun getQuantityString(@PluralsRes id: Int, quantity: Int): String {
    val resources = LocalContext.current.resources
    // The quantity is passed twice: once to choose the plural form and once as its format
    // argument, so quantity 3 fills the placeholder with 3.
    return resources.getQuantityString(id, quantity, quantity)
}

/**
 * Clears focus and requests it again after waiting for a frame.
 */
suspend fun flushFocus(focusManager: FocusManager, focusRequester: FocusRequester) {
    awaitFrame()

    delay(100)

    focusManager.clearFocus()

    delay(100)

    // Any exception from requestFocus is swallowed, so the calling coroutine continues.
    runCatching {
        focusRequester.requestFocus()
    }
}

fun Context.sendTalkBackAnnouncement(message: String) {
    val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    // Nothing is sent when the service is unavailable or accessibility is disabled.
    if (manager?.isEnabled == true) {
        // API 30 and above use the public constructor, and older levels use the pooled obtain().
        val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AccessibilityEvent()
        } else {
            AccessibilityEvent.obtain()
        }.apply {
            eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            text.add(message)
        }
        manager.sendAccessibilityEvent(event)
    }
}

fun LazyListState.carouselActions(
    count: Int,
    scope: CoroutineScope,
    previousLabel: String,
    nextLabel: String
): List<CustomAccessibilityAction> = buildList {
    // Accessibility Back
    if (firstVisibleItemIndex > 0) {
        // Offered only once the first visible index is past 0; returning true marks the action as
        // handled.
        add(CustomAccessibilityAction(previousLabel) {
            scope.launch { scrollCarouselBackward() }
            true
        })
    }
    // Accessibility Forward
    val lastItemVisible = layoutInfo.visibleItemsInfo.any { it.index == count - 1 }
    // Forward is offered while index count - 1 is not visible, for example count 5 with items 0 to
    // 2 shown; an empty list adds nothing.
    if (!lastItemVisible && layoutInfo.totalItemsCount > 0) {
        add(CustomAccessibilityAction(nextLabel) {
            scope.launch { scrollCarouselForward() }
            true
        })
    }
}

fun SemanticsPropertyReceiver.accessibilityAction(label: String, action: () -> Unit) {
    // Replaces any earlier custom actions with this single one, which always reports itself as
    // handled.
    customActions = listOf(CustomAccessibilityAction(label = label, action = {
        action()
        true
    }))
}

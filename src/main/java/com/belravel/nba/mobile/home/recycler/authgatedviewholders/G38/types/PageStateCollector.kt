/*
 * Watches a PagerState's current page and hands each value to a PageChangeCollector, which turns
 * changes into answer selections. The call suspends as long as collection runs, so it needs a
 * cancellable caller such as an effect.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.content.Context

import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.pager.PagerState

import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal suspend fun collectPageState(
    pagerState: PagerState,
    feedback: FeedbackConvenience,
    coroutineScope: CoroutineScope,
    context: Context
) {
    // Seeding lastPage with the visible page makes the first value snapshotFlow emits match it, so
    // the answer already shown is not selected again.
    val lastPage = Ref.IntRef()
    lastPage.element = pagerState.currentPage

    snapshotFlow { pagerState.currentPage }.collect(PageChangeCollector(feedback, coroutineScope, lastPage, context))
}

/** The image picker's effect: each page the pager settles on becomes the answer. */
internal suspend fun imagePickerEffect(pagerState: PagerState, feedback: FeedbackConvenience, coroutineScope: CoroutineScope, context: Context) =
    collectPageState(pagerState, feedback, coroutineScope, context)

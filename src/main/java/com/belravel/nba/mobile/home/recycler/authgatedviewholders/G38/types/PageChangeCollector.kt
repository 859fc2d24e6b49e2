/*
 * Turns pager page changes into answer selections. A page index outside 0 until choice.count is
 * ignored, and so is any index while answers are locked. For any other index, a coroutine launched
 * in the given scope checks the shared lastPage holder and, only on a change, sets the selection
 * and then records the page.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.content.Context

import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PageChangeCollector(
    private val feedback: FeedbackConvenience,
    private val coroutineScope: CoroutineScope,
    private val lastPage: Ref.IntRef,
    private val context: Context
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if ((value >= 0) && (value < feedback.choice.count) && feedback.answersEditable) {
            coroutineScope.launch {
                if (lastPage.element != value) {
                    feedback.choice.setSelectionIndex(context, coroutineScope) { value }
                    lastPage.element = value
                }
            }
        }
    }
}

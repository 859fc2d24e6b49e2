/*
 * Three Compose previews show the RangeCircle type of FeedbackConvenience in three states using
 * G38Composeable's preview helpers: poll open, poll closed with no answer, and poll closed with an
 * answer. Each preview builds its own G38Composeable and only chooses the state.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.G38Composeable

class CircularTest {

    @Preview(showBackground = true)
    @Composable
    fun composePreview() {
        val g38 = G38Composeable()
        g38.composePreviewPollOpen(FeedbackConvenience.Type.RangeCircle)
    }

    @Preview(showBackground = true)
    @Composable
    fun composePreviewClosedNoAnswer() {
        val g38 = G38Composeable()
        g38.composePreviewPollClosed(FeedbackConvenience.Type.RangeCircle)
    }

    @Preview(showBackground = true)
    @Composable
    fun composePreviewClosed() {
        val g38 = G38Composeable()
        g38.composePreviewPollClosedAnswered(FeedbackConvenience.Type.RangeCircle)
    }
}

/*
 * Compose previews that render the RangeLine type through three G38Composeable preview methods,
 * one per poll state as those methods name it: open, closed without an answer, and closed with an
 * answer.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.G38Composeable

class LinearTest {
    @Preview
    @Composable
    fun composePreview(){
        // Each preview builds its own G38Composeable, so no instance is shared between them.
        G38Composeable().composePreviewPollOpen(FeedbackConvenience.Type.RangeLine)
    }

    @Preview
    @Composable
    fun composePreviewClosedNoAnswer(){
        G38Composeable().composePreviewPollClosed(FeedbackConvenience.Type.RangeLine)
    }
    @Preview
    @Composable
    fun composePreviewClosed(){
        G38Composeable().composePreviewPollClosedAnswered(FeedbackConvenience.Type.RangeLine)
    }
}

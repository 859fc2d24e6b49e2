package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.G38Composeable

@Preview(showBackground = true)
@Composable
fun streetSign() {
    val g38 = G38Composeable()
    // The cast throws ClassCastException if the default feedback is not a FeedbackConvenience.
    val feedback = g38.feedback.value as FeedbackConvenience

    Convenience.StreetSign("mama", "mia", feedback)
}

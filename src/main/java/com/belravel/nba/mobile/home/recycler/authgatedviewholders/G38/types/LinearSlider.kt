/*
 * Draws a horizontal track with a filled part and a knob moved by touch, and turns the knob's
 * share of the track into a value in the choice's range (0–100 when none is given). The share is
 * Compose state set by the gesture and read by both the sign and the Canvas, so a drag redraws the
 * knob and the number together. Lifting the finger submits the value. Unlike the image picker, a
 * question with no earlier answer starts at the range's low end.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.Convenience.drawCircleWithShadow
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.Convenience.nestedGesture

/** The RangeLine picker: a knob dragged along a line to pick a number in the range. */
object LinearSlider {

    @Composable
    fun ColumnScope.ComposeLineNumberPicker(f: FeedbackConvenience) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val range = f.choice.range ?: IntRange(0, 100)
        val share = remember(f) {
            val given = f.choice.previousSelection?.firstOrNull()?.rangeInput
            // A saved 25 in 10..30 starts at (25-10)/20 = 0.75. A saved 40 would give 1.5 and is
            // clamped to 1. A one-value range starts at 0, which also keeps the division off zero.
            mutableFloatStateOf(
                if (given == null || range.last == range.first) 0f
                else ((given - range.first).toFloat() / (range.last - range.first)).coerceIn(0f, 1f)
            )
        }
        val value = Convenience.getSpinnerValue(f, share.floatValue, range)

        Convenience.StreetSign("$value", f.prompt, f, Modifier.align(Alignment.CenterHorizontally).padding(top = 12.dp))

        // onSizeChanged comes after the 24dp padding, so this is the width inside it. That is the
        // same width the track is drawn across, and x 0 is the line's left end.
        val width = remember { mutableFloatStateOf(0f) }
        val track = Color(f.style.getCardSecondaryTintColor(context))
        val progress = Color(f.style.getCardPrimaryTintColor(context))
        Canvas(modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 24.dp)
            .onSizeChanged { width.floatValue = it.width.toFloat() }
            .nestedGesture(f) { offset, action ->
                val onLine = f.answersEditable && width.floatValue > 0f && action != MotionEvent.ACTION_CANCEL
                // The same rule as the image picker: editable, measured and not a cancel. x is
                // clamped, so a drag past either end stops the knob there.
                if (onLine) {
                    share.floatValue = (offset.x / width.floatValue).coerceIn(0f, 1f)
                    // Submitting only on the lift sends one value per drag.
                    if (action == MotionEvent.ACTION_UP) submitValue(f, context, scope, Convenience.getSpinnerValue(f, share.floatValue, range))
                }
                onLine
            }
        ) {
            // Track and progress share y and stroke. The progress line is drawn second, so it
            // covers the track up to the knob; a share of 0.75 fills three quarters.
            val y = size.height / 2f
            val stroke = 8.dp.toPx()
            drawLine(track, Offset(0f, y), Offset(size.width, y), stroke, StrokeCap.Round)
            drawLine(progress, Offset(0f, y), Offset(size.width * share.floatValue, y), stroke, StrokeCap.Round)
            drawCircleWithShadow(Offset(size.width * share.floatValue, y), 14.dp.toPx())
        }
        SliderResult(f)
    }
}

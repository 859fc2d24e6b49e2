/*
 * Draws the RangeCircle picker: a ring whose filled arc and knob show a fraction of a full turn,
 * which Convenience.getSpinnerValue turns into the number shown in the centre. Touches on the ring
 * update that fraction as the finger moves. Lifting the finger submits the number through the
 * FeedbackConvenience choices, which store it at once and send it to the server. The starting
 * fraction comes from the range input of the first answer already given. SliderResult then shows
 * that answer, checked against the first choice's correct value.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.content.Context
import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.Convenience.drawCircleWithShadow
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.Convenience.nestedGesture
import com.belravel.nba.mobile.survey.model.feedback.SubmitChoice
import kotlinx.coroutines.CoroutineScope
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/** The RangeCircle picker: a dial whose knob is dragged round to pick a number in the range. */
object CircularSlider {

    @Composable
    fun ColumnScope.ComposeCircleNumberPicker(f: FeedbackConvenience) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Without both a min and a max, the dial spans 0 to 360.
        val range = f.choice.range ?: IntRange(0, 360)
        // The knob's share of a full turn, from the answer given, 0 otherwise.
        val turn = remember(f) { mutableFloatStateOf(startFraction(f, range)) }
        // This is recomputed on every recomposition from the current fraction, so the centre label
        // follows the drag.
        val value = Convenience.getSpinnerValue(f, turn.floatValue)

        Box(modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 12.dp).size(220.dp)) {
            val track = Color(f.style.getCardSecondaryTintColor(context))
            val progress = Color(f.style.getCardPrimaryTintColor(context))
            // Holds the canvas width in pixels, taken from onSizeChanged because the gesture
            // lambda gets no size of its own. It stays 0 until the first layout pass.
            val width = remember { mutableFloatStateOf(0f) }
            Canvas(modifier = Modifier
                .size(220.dp)
                .onSizeChanged { width.floatValue = it.width.toFloat() }
                .nestedGesture(f) { offset, action ->
                    val size = Size(width.floatValue, width.floatValue)
                    // The dial is square, so the centre is half the measured width on both axes.
                    val center = Offset(size.width / 2f, size.height / 2f)
                    val distance = hypot(offset.x - center.x, offset.y - center.y)
                    // Only touches on the ring move the knob, and only while answers are open.
                    val onDial = f.answersEditable && distance > size.width / 4f && distance < size.width / 2f + 40f
                    // A touch counts only in a band from a quarter of the width out to half the
                    // width plus 40 px; at 660 px wide that is 165 to 370 px from the centre. A
                    // cancelled gesture moves nothing, and only ACTION_UP submits, so dragging
                    // does not send an answer on every move.
                    if (onDial && action != MotionEvent.ACTION_CANCEL) {
                        // 0 at the top, growing clockwise
                        val angle = (atan2(offset.x - center.x, center.y - offset.y) / (2 * PI)).toFloat()
                        // The atan2 result divided by a full turn runs from -0.5 to 0.5, and
                        // negative values are shifted up into 0 to 1. For example, a touch
                        // straight left of the centre gives -0.25, which becomes 0.75.
                        turn.floatValue = if (angle < 0) angle + 1f else angle
                        if (action == MotionEvent.ACTION_UP) submitValue(f, context, scope, Convenience.getSpinnerValue(f, turn.floatValue))
                    }
                    onDial
                }
            ) {
                val stroke = 18.dp.toPx()
                // The radius is inset by one stroke width so the ring's stroke stays inside the
                // canvas.
                val radius = size.minDimension / 2f - stroke
                val topLeft = Offset(center.x - radius, center.y - radius)
                drawArc(track, 0f, 360f, false, topLeft, Size(radius * 2, radius * 2), style = Stroke(stroke))
                // The progress arc starts at -90 degrees, the top, which matches the fraction's
                // zero. A fraction of 0.25 sweeps 90 degrees, round to the right-hand side.
                drawArc(progress, -90f, turn.floatValue * 360f, false, topLeft, Size(radius * 2, radius * 2), style = Stroke(stroke, cap = StrokeCap.Round))
                // The knob uses the same top-based, clockwise angle, in radians, to place its
                // centre on the ring.
                val knobAngle = turn.floatValue * 2 * PI - PI / 2
                drawCircleWithShadow(Offset(center.x + radius * cos(knobAngle).toFloat(), center.y + radius * sin(knobAngle).toFloat()), stroke)
            }
            Convenience.StreetSign("$value", f.prompt, f, Modifier.align(Alignment.Center))
        }
        SliderResult(f)
    }

    /**
     * Maps the earlier answer back onto the dial: with a range of 0..100 and an answer of 25 it
     * returns 0.25. A single-value range returns 0 instead of dividing by zero, and answers
     * outside the range are clamped to 0 or 1.
     */
    private fun startFraction(f: FeedbackConvenience, range: IntRange): Float {
        val given = f.choice.previousSelection?.firstOrNull()?.rangeInput ?: return 0f
        if (range.last == range.first) return 0f
        return ((given - range.first).toFloat() / (range.last - range.first)).coerceIn(0f, 1f)
    }
}

/** Answers a slider question with its number, on the question's first choice. */
internal fun submitValue(f: FeedbackConvenience, context: Context, scope: CoroutineScope, value: Int) {
    // The number is sent on the first choice's id. When the question has no choices it falls back
    // to the question id, then to an empty string.
    f.choice.setSelectionMultipleChoices(context, scope) {
        val first = f.feedback?.choices?.getOrNull(0)
        Pair(arrayListOf(SubmitChoice(first?.id ?: f.feedback?.id ?: "", value)), arrayOf(first))
    }
}

/** Once answers are locked: the number given, coloured by whether it was the correct one. */
@Composable
internal fun ColumnScope.SliderResult(f: FeedbackConvenience) {
    // With no answer yet, answer is null, which correctValue treats as not correct.
    val answer = f.choice.previousSelection?.firstOrNull()?.rangeInput?.toString()
    Convenience.YouSaid(
        f = f,
        answer = answer,
        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 10.dp),
        isCorrect = f.choice.correctness.correctValue(answer, 0),
    )
}

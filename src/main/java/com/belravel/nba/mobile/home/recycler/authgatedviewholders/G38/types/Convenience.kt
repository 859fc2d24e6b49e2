/*
 * Shared helpers for the G38 feedback cards, each driven by a FeedbackConvenience that supplies
 * the choice range, carousel flag, style colors, poll state and host view. Plain functions turn a
 * fraction into a spinner value and choose modifiers by carousel mode. Composables load images,
 * draw a two-line sign and show the recorded answer once answering is over, and a draw-scope
 * helper paints a shaded disc. A pointer filter lets a nested gesture keep the touch stream from
 * the parent view, and both answer composables share one guard that draws nothing while the poll
 * is open and answers are editable.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.getYouDidNotAnswer
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.getYouSaid
import com.belravel.nba.rockets.R
import kotlin.math.roundToInt
import kotlin.ranges.IntRange
import androidx.compose.ui.tooling.preview.Preview
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.G38Composeable

object Convenience {

    /**
     * Maps a fraction onto the choice's range, or onto defaultRange when the choice has none, and
     * rounds to the nearest integer. With the default 0..360 and percentDecimal 0.25, 0 + 360 *
     * 0.25 = 90; the fraction is not clamped, so 1.5 gives 540.
     */
    fun getSpinnerValue(f: FeedbackConvenience, percentDecimal: Float, defaultRange: IntRange = IntRange(0, 360)): Int {
        val range: IntRange = f.choice.range ?: defaultRange
        return (range.first + (range.last - range.first) * percentDecimal).roundToInt()
    }

    @Composable
    fun LoadImage(url: String?, isPlaceholder: Boolean, contentDescription: String?, modifier: Modifier, filter: ColorFilter? = null, scale:ContentScale = ContentScale.Fit, alignment: Alignment = Alignment.Center){
        // In placeholder mode the url is ignored and the app icon is passed as both the
        // placeholder and the error painter. Otherwise the url is loaded with neither.
        if(isPlaceholder) {
            val errorImage = painterResource(R.drawable.app_icon)
            AsyncImage(
                modifier = modifier,
                model = "",
                contentDescription = contentDescription,
                placeholder = painterResource(R.drawable.app_icon),
                error = errorImage,
                alignment = alignment,
                contentScale = scale,
                colorFilter = filter
            )
        } else {
            AsyncImage(
                modifier = modifier,
                model = url,
                contentDescription = contentDescription,
                alignment = alignment,
                contentScale = scale,
                colorFilter = filter
            )
        }
    }

    /**
     * Applies doIfCarousel only when f.inCarousel is true; otherwise the receiver comes back
     * unchanged.
     */
    fun Modifier.ifCarousel(f: FeedbackConvenience, doIfCarousel: Modifier.() -> Modifier, ): Modifier = ifElseCarousel(f, doIfCarousel, { this })

    /**
     * The JvmName keeps this plain-argument form from clashing on the JVM with the extension
     * above, which compiles to the same parameter list.
     */
    @JvmName("ifCarouselOf") fun ifCarousel(modifier: Modifier, f: FeedbackConvenience, doIfCarousel: Modifier.() -> Modifier): Modifier = modifier.ifCarousel(f, doIfCarousel)

    fun Modifier.ifElseCarousel(f: FeedbackConvenience, doIfCarousel: Modifier.() -> Modifier, doIfNotCarousel: Modifier.() -> Modifier, ): Modifier {
        return if (f.inCarousel) doIfCarousel() else doIfNotCarousel()
    }

    /**
     * Passes each raw MotionEvent to callback with its position and action, and consumes the event
     * only when callback returns true. It asks the host view's parent to stop intercepting on
     * ACTION_DOWN. It lets the parent intercept again on ACTION_UP, on ACTION_CANCEL, or on any
     * event the callback declines.
     */
    fun Modifier.nestedGesture(
        f: FeedbackConvenience,
        callback: (Offset, Int) -> Boolean
    ): Modifier {
        return pointerInteropFilter {
            // A cancel skips the callback entirely and gives interception back to the parent.
            if(it.action == MotionEvent.ACTION_CANCEL) {
                f.composeView?.parent?.requestDisallowInterceptTouchEvent(false)
                return@pointerInteropFilter false
            }
            val tappedOnSpinner = callback(Offset(it.x, it.y), it.action)
            if(f.composeView != null) {
                f.composeView?.parent?.apply {
                    if (it.action == MotionEvent.ACTION_UP) {
                        requestDisallowInterceptTouchEvent(false)
                    }else if (it.action == MotionEvent.ACTION_DOWN) {
                        requestDisallowInterceptTouchEvent(true)
                    }
                    // This runs after the down branch, so a down event that misses the target
                    // still releases the parent at once.
                    if(!tappedOnSpinner ) {
                        requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            return@pointerInteropFilter tappedOnSpinner

        }
    }


    @Composable
    fun StreetSign(topText: String, bottomText: String, f: FeedbackConvenience, modifier: Modifier = Modifier){
        val style: Style = f.style
        Column(
            modifier = modifier
                .background(Color(style.getCardSecondaryTintColor(LocalContext.current)), RoundedCornerShape(5.dp))
                .padding(start = 15.dp, end = 15.dp, bottom = 8.dp)
        ) {
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = topText,
                color = Color(style.getCardTertiaryTintColor(LocalContext.current)),
                fontSize = 32.sp,
                fontWeight = FontWeight(weight = 800)
            )
            if(bottomText.length > 0){
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = bottomText,
                    color = Color(style.getCardTertiaryTintColor(LocalContext.current)),
                    fontSize = 12.sp
                )
            }
        }
    }

    /**
     * The shadow is drawn first and offset 4 px left and 15 px down, so the disc covers most of
     * it. For radius 100 the shadow circle and its gradient both span 110, so the gradient's last
     * stop lands on the shadow's edge.
     */
    fun DrawScope.drawCircleWithShadow(center: Offset, radius:Float) {
        // Shadow
        val drawOffset = Offset(center.x - 4, center.y + 15)
        drawCircle(
            brush =  Brush.radialGradient(
                colors = listOf(
                    Color(0x44000000),
                    Color(0x44000000),
                    Color(0x66000000),
                    Color(0x00000000),
                ),
                center = drawOffset,
                radius = radius * 1.1f,
                tileMode = TileMode.Clamp
            ),
            radius = radius + 10f,
            center = drawOffset,
        )

        // Circle
        val midRadius =(radius).toFloat()
        // The highlight center sits a quarter radius above the disc center, for example 25 px for
        // radius 100. The bottom edge is then 1.25 radii from it, past the 1.1-radius gradient, so
        // clamping gives it the last stop.
        val brush = Brush.radialGradient(
            colors = listOf(
                Color(0xFFFFFFFF),
                Color(0xFFFFFFFF),
                Color(0xFFFFFFFF),
                Color(0xFFFFFFFF),
                Color(0xFFCCCCCC),
            ),
            center = center - Offset(0f, midRadius / 4),
            radius = midRadius *1.1f,
            tileMode = TileMode.Clamp
        )
        drawCircle(
            brush = brush,
            radius = midRadius,
            center = center,
        )
    }


    @Composable
    fun YouSaidTopText(
        f: FeedbackConvenience,
        modifier: Modifier = Modifier,
        answer: String?,
        emptyFontSize: TextUnit = 20.sp,
        answerFontSize: TextUnit = 20.sp
        ) {
        // Draws only once the poll has closed or answers can no longer be edited.
        if( !(f.pollHasClosed || !f.answersEditable)) {
            return
        }
        // A null, empty or whitespace-only answer counts as no answer, which changes both the
        // heading text and the font size.
        val gotAnswer = answer != null && !answer.isBlank()
        val context = LocalContext.current
        val youSaid =  if (gotAnswer) getYouSaid(context) else getYouDidNotAnswer(context)
        val fontSize = if(gotAnswer) answerFontSize else emptyFontSize
        val style = f.style
        Text(
            modifier = modifier,
            text = youSaid,
            color = Color(style.getCardPrimaryTextColor(context)),
            fontSize = fontSize,
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    fun YouSaidBottomText(
        value: String,
        modifier: Modifier = Modifier,
        color: Color,
    ) {
        Text(
            modifier = modifier,
            text = value,
            color = color,
            fontSize = 24.sp,
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    fun YouSaid(
        f: FeedbackConvenience,
        answer: String?,
        modifier: Modifier = Modifier,
        isCorrect: Boolean,
        emptyFontSize: TextUnit = 20.sp,
        answerFontSize: TextUnit = 20.sp,
    ) {
        // Same guard as YouSaidTopText, so no empty Column is emitted.
        if( !(f.pollHasClosed || !f.answersEditable)) {
            return
        }

        Column(modifier = modifier) {
            YouSaidTopText(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                f = f,
                answer = answer,
                emptyFontSize = emptyFontSize,
                answerFontSize = answerFontSize,
            )
            // The answer line appears only for a non-blank answer and takes the feedback's correct
            // or incorrect color.
            if (answer != null && !answer.isBlank()) {
                YouSaidBottomText(
                    value = answer,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color(f.correctIncorrectColor(isCorrect)),
                )
            }
        }
    }
}

/**
 * This preview takes the sample feedback from a fresh G38Composeable and shows a sign with both
 * lines. The cast throws if that feedback is not a FeedbackConvenience.
 */
@Preview(showBackground = true)
@Composable
fun streetSign() {
    val g38 = G38Composeable()
    val feedback = g38.feedback.value as FeedbackConvenience

    Convenience.StreetSign("mama", "mia", feedback)
}

/*
 * Draws one page of an image pager, shrinking and fading each page by its distance from the
 * current page. The extension looks up the PagerState stored for the feedback. A PagerPageContent
 * then pairs that state with the feedback and draws the requested index from choice.images, or a
 * placeholder in preview mode.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import com.google.android.material.math.MathUtils
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience

import kotlin.math.abs

private class PagerPageContent(
    private val pagerState: PagerState,
    private val feedback: FeedbackConvenience
) {
    @Composable
    operator fun invoke(index: Int) {
        val currentPage = pagerState.currentPage
        // Distance in pages from the settled position, clamped to 0..1. With currentPage 2, offset
        // fraction 0.3 and index 3: abs(-1 + 0.3) = 0.7. The image then takes 1 - 0.7/4 = 0.825 of
        // the width, and the fade alpha is lerp(0.5, 1, 0.3) = 0.65.
        val pageOffset = abs((currentPage - index) + pagerState.currentPageOffsetFraction).coerceIn(
            0f,
            1f
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (feedback.pollHasClosed) 210.dp else 198.dp)
        ) {
            Convenience.LoadImage(
                url = feedback.choice.images[index],
                isPlaceholder = feedback.isPreviewMode,
                contentDescription = "item $index",
                modifier = Modifier
                    .fillMaxWidth(1f - pageOffset / 4f)
                    .fillMaxHeight()
                    .graphicsLayer {
                        // An alpha below 1 puts the image in its own offscreen layer, so the DstIn
                        // rectangle below masks only this image and not what lies behind it.
                        alpha = 0.99f
                    }
                    .drawWithContent {
                        drawContent()
                        val alphaRange = 0.5f..1f
                        // Once the poll has closed, every page except the current one gets alpha
                        // 0, and the DstIn mask hides it completely.
                        val alpha = if (feedback.pollHasClosed && currentPage != index) {
                            0f
                        } else {
                            MathUtils.lerp(
                                alphaRange.start,
                                alphaRange.endInclusive,
                                1f - pageOffset
                            )
                        }
                        drawRect(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color.Black.copy(alpha = alpha),
                                    Color.Transparent
                                )
                            ),
                            blendMode = BlendMode.DstIn
                        )
                    }
                    .align(if (currentPage - index > 0) Alignment.BottomEnd else Alignment.BottomStart),
                alignment = Alignment.BottomCenter,
            )
        }
    }
}

/** A page of the image picker's pager, drawn against the pager state kept for the question. */
@Composable
internal fun FeedbackConvenience.pageContent(index: Int) {
    // Draws nothing when no pager state is stored for this feedback's id.
    val pagerState = ImagePicker.pagerStates[feedback?.id ?: ""] ?: return
    PagerPageContent(pagerState, this)(index)
}

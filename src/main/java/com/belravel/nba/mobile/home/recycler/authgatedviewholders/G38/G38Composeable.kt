/*
 * Renders one survey feedback card in Jetpack Compose, with an optional header, a two-line title,
 * a body picked by question type, and an optional footer. `compose` reads everything it shows from
 * a `FeedbackConvenience`, including its style, labels and flags, so a caller can redraw the card
 * by changing that value. The `feedback` field holds such a value in Compose mutable state. The
 * three preview functions pass it through `composeFeedbackwithState` with different `completed`
 * and `data` arguments, then call back into `compose` with a fixed type.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.CircularSlider.ComposeCircleNumberPicker
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.Convenience.LoadImage
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.DropdownChoicePicker
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.ImagePicker.composeImagePicker
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.ImageSlider.ComposePercentImagePicker
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.LinearSlider.ComposeLineNumberPicker
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.MultipleChoicePicker
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types.NumberPicker.Compose2NumberPicker
import com.belravel.nba.mobile.survey.model.feedback.SubmitChoice
import com.belravel.nba.rockets.R

@Suppress("MemberVisibilityCanBePrivate", "FunctionName")
class G38Composeable {
    /**
     * Starts from a `FeedbackConvenience` built on an empty `Style(Node())` and blank strings.
     * Because it is a `MutableState`, composables that read `feedback.value` recompose whenever
     * the value is replaced.
     */
    val feedback:MutableState<FeedbackConvenience> = mutableStateOf(FeedbackConvenience(null, Style(Node()), false, null,"",""))

    @Composable
    fun composePreviewPollOpen(type: FeedbackConvenience.Type) {
        // The lambda receives an object that exposes `feedback` and `compose`, and draws its
        // current feedback value with the requested type instead of the value's own type.
        composeFeedbackwithState(
            compose = { f-> f.compose(f.feedback.value, type)})
    }

    @Composable
    fun composePreviewPollClosed(type: FeedbackConvenience.Type) {
        // This matches the open preview except that `completed = true` is passed to the state
        // wrapper.
        composeFeedbackwithState(
            completed = true,
            compose = { f-> f.compose(f.feedback.value, type)})
    }

    @Composable
    fun composePreviewPollClosedAnswered(type: FeedbackConvenience.Type) {
        // This is the closed preview with two `SubmitChoice` entries also passed as `data`, so the
        // card is drawn from those supplied choices.
        composeFeedbackwithState(
            completed = true,
            data = listOf(SubmitChoice("0", 0), SubmitChoice("0", 2)),
            compose = { f-> f.compose(f.feedback.value, type)})
    }

    /**
     * The `type` argument defaults to `f.type`, so normal callers get the body that matches the
     * feedback, while previews can force any body variant for the same data.
     */
    @Composable
    fun compose(f: FeedbackConvenience,
                type:FeedbackConvenience.Type = f.type,
    ) {
        val style = f.style
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = f.style.getCardHorizontalMarginInDp().dp,
                    vertical = f.style.getCardVerticalMarginInDp().dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header has the start time on the left and the sponsor logo pushed to the right
            // edge by a weighted spacer. A 1dp divider in the card's tertiary tint follows it.
            if (f.showHeader) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val startTime = f.startTime
                    Text(
                        text = startTime,
                        modifier = Modifier
                            .align(Alignment.Top)
                            .padding(top = 15.dp, bottom = 12.dp),
                        color = Color(
                            style.getCardSecondaryTextColor(
                                LocalContext.current
                            )
                        ),
                        fontSize = 12.sp
                    )
                    // As the only weighted child in the row, this spacer takes all the width left
                    // over after the time text and logo. The 30dp height also sets a minimum row
                    // height even when no logo is drawn.
                    Spacer(
                        Modifier
                            .weight(1f)
                            .height(30.dp)
                    )
                    // sponsor image
                    if (!f.sponsorImageUrl.isBlank()) {
                        // This is skipped when the URL is empty or only whitespace. The logo is
                        // drawn 16dp tall, and `isPreviewMode` is passed on to the loader.
                        LoadImage(
                            f.sponsorImageUrl, f.isPreviewMode, null,
                            Modifier.height(16.dp)
                        )
                    }
                }

                // horizontal line
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(Color(style.getCardTertiaryTintTextColor(LocalContext.current))),
                )
            }

            /**
             * title text
             */
            Text(
                text = f.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                color = Color(style.getCardPrimaryTextColor(LocalContext.current)),
                fontSize = 20.sp,
                fontWeight = FontWeight(800),
                textAlign = TextAlign.Center,
                maxLines = 2,
                minLines = 2
            )
            // In a carousel, this weighted spacer is the only weighted child of the column. It
            // therefore takes any leftover vertical space, which pushes the body and footer toward
            // the bottom of the page.
            if (f.inCarousel) {
                Spacer(Modifier.weight(.1f))
            }

            /**
             * Body of cell
             */
            when (type) {
                // Each `Type` case hands the whole `FeedbackConvenience` to its own picker
                // composable, and that picker draws and handles the answer area. A new `Type`
                // value needs its own branch here, or it draws no body.
                FeedbackConvenience.Type.Score -> {
                    Compose2NumberPicker(f)
                }
                FeedbackConvenience.Type.ImagePicker -> {
                    composeImagePicker(f)
                }
                FeedbackConvenience.Type.RangeCircle -> {
                    ComposeCircleNumberPicker(f)
                }
                FeedbackConvenience.Type.RangeLine -> {
                    ComposeLineNumberPicker(f)
                }
                FeedbackConvenience.Type.Field -> {
                    ComposePercentImagePicker(f)
                }
                FeedbackConvenience.Type.MultipleChoice->{
                    MultipleChoicePicker(f)
                }
                FeedbackConvenience.Type.Dropdown->{
                    DropdownChoicePicker(f)
                }
            }
            // The footer is a divider followed by a row of labels. Because all of it is gated on
            // `showFooter`, a card without a footer ends right after the body.
            if (f.showFooter) {
                // horizontal line
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(Color.Black)
                        .background(Color(style.getCardTertiaryTintTextColor(LocalContext.current))),
                )
                /**
                 * footer
                 */
                if (f.showFooter) {
                    // The uneven padding (13dp top, 3dp bottom, 7dp on each side) sets the
                    // footer's spacing below the divider.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 7.dp, end = 7.dp, top = 13.dp, bottom = 3.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // When `showFooter` is true, `f.feedback` must be non-null, because `!!`
                        // throws if it is null.
                        val feedback = f.feedback!!
                        // A custom bottom-left label wins. Otherwise the question-number string is
                        // formatted with a one-based position, so `index` 0 with `feedbackCount` 5
                        // passes 1 and 5.
                        Text(
                            text = feedback.bottomLeftLabel
                                ?: stringResource(
                                    R.string.g38_question_number,
                                    f.index + 1,
                                    f.feedbackCount
                                ),
                            modifier = Modifier
                                .weight(1f)
                                .padding(top = 0.dp, end = 7.dp, bottom = 5.dp),
                            color = Color(
                                style.getCardSecondaryTextColor(
                                    LocalContext.current
                                )
                            ),
                            fontSize = 12.sp
                        )
                        // The center slot shows `bottomCenterLabel` if it is set, and falls back
                        // to `f.pointsText` otherwise.
                        Text(
                            text = feedback.bottomCenterLabel ?: f.pointsText,
                            modifier = Modifier
                                .padding(vertical = 0.dp),
                            color = Color(
                                style.getCardSecondaryTextColor(
                                    LocalContext.current
                                )
                            ),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                        )
                        // This spacer's weight of 1 matches the left label's weight of 1. The two
                        // equal slots flank the unweighted center text, which keeps it centered in
                        // the row whatever length the left label has.
                        Spacer(
                            modifier =
                            Modifier
                                .weight(1f)
                        )
                    }
                } else {
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }

}

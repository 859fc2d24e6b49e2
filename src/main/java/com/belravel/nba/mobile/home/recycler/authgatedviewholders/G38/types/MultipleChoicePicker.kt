/*
 * Renders a multiple-choice poll as a two-column grid of tappable choice cells, restoring any
 * earlier pick and, once the poll is closed or answers are locked, showing the chosen answer
 * underneath. The current pick is a remembered choice id, where an empty string means nothing is
 * picked. A tap writes that id, which re-keys the content so SetSelection receives the new id
 * before the grid redraws. Each cell's colors come from the three color helpers, fed a running
 * cell index.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.SetSelection
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.getChoiceBackgroundColor
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.getChoiceBorderColor
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.getChoiceTextColor

@Composable
fun MultipleChoicePicker(feedbackConvenience: FeedbackConvenience) {
    // Both feedback and its choices are force-unwrapped, so this throws if either is null.
    val choices = feedbackConvenience.feedback!!.choices!!
    // Pairs choices into rows, so five choices give rows of 2, 2 and 1, and the last row holds a
    // single cell.
    val choiceMatrix = choices.chunked(2)
    // Starts as the id at previouslySelectedIndex when previousSelection is non-empty, else as the
    // empty string. Being remembered without keys, it is computed only on first composition.
    val selectedId = remember {
        mutableStateOf(
            if (!feedbackConvenience.choice.previousSelection.isNullOrEmpty())
                feedbackConvenience.feedback!!.choices!![feedbackConvenience.choice.previouslySelectedIndex].id
            else
                ""
        )
    }

    // Passed to every color helper below.
    val context: Context = LocalContext.current

    // Keying on the selected id makes Compose treat the content as new whenever the pick changes,
    // so SetSelection runs again with the fresh id.
    key(selectedId.value) {
        if (selectedId.value.isNotEmpty()) {
            // Skipped for the empty id, so nothing is reported until a choice exists.
            SetSelection(selectedId.value, feedbackConvenience)
        }

        // The fixed 244dp height is shared between the grid and the summary. The weighted grid
        // takes whatever space the summary leaves.
        Column(modifier = Modifier
            .fillMaxWidth()
            .height(height = 244.dp)) {
            Column(modifier = Modifier
                .weight(1f),
                verticalArrangement = Arrangement.Center,
            ) {
                // running index across all rows, used for text, background and border colors
                var colorIndex = 0
                // More than three rows (seven or more choices) switches to tighter spacing: a 4dp
                // row gap and 8dp vertical cell padding instead of 8dp and 14dp.
                choiceMatrix.forEach { row ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = if (choiceMatrix.size > 3) 4.dp else 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Text color is looked up with the selected id, while background and
                        // border pass each cell's own id.
                        row.forEach { choice ->
                            Text(
                                text = choice.choice,
                                style = TextStyle(
                                    color = getChoiceTextColor(context, index = colorIndex, choiceID = selectedId.value, feedbackConvenience = feedbackConvenience),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(500),
                                    textAlign = TextAlign.Center,
                                ),
                                modifier = Modifier
                                    .width(168.dp)
                                    .clickable(
                                        onClick = {
                                            if (feedbackConvenience.answersEditable) {
                                                // Taps are ignored when answers are not editable, so
                                                // the pick then stays at its restored value.
                                                selectedId.value = choice.id
                                            }
                                        }
                                    )
                                    .background(getChoiceBackgroundColor(context, index = colorIndex, choiceID = choice.id, feedbackConvenience = feedbackConvenience))
                                    .border(
                                        width = 1.dp,
                                        color = getChoiceBorderColor(
                                            context,
                                            index = colorIndex,
                                            choiceID = choice.id,
                                            feedbackConvenience = feedbackConvenience
                                        )
                                    )
                                    .padding(
                                        vertical = if (choiceMatrix.size > 3) 8.dp else 14.dp,
                                        horizontal = 0.dp
                                    )
                            )
                            // Counts cells rather than rows, so with five choices the cells get 0
                            // to 4, matching their order in choices.
                            colorIndex++
                        }
                    }
                } // selections
            }
            // The summary appears if either the poll has closed or editing is off.
            if (feedbackConvenience.pollHasClosed || !feedbackConvenience.answersEditable) {
                val youSaidText =
                    if (selectedId.value.isNotEmpty()) feedbackConvenience.feedback!!.choices!!.first { choice -> choice.id == selectedId.value }.choice else ""
                // Confetti is flagged only when a correct index exists and the choice at that
                // index has the selected id.
                val shouldConfetti = feedbackConvenience.choice.correctChoiceIndex() != null && feedbackConvenience.feedback!!.choices?.get(
                    feedbackConvenience.choice.correctChoiceIndex()!!
                )?.id == selectedId.value
                Convenience.YouSaid(
                    f = feedbackConvenience,
                    answer = youSaidText,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 10.dp),
                    isCorrect = shouldConfetti,
                    answerFontSize = 20.sp,
                )
            }
        }
    }
}

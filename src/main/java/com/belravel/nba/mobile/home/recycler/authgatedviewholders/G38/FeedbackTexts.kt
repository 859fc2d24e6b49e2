package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.survey.model.feedback.Feedback
import com.belravel.nba.mobile.survey.model.feedback.FeedbackChoice
import com.belravel.nba.mobile.survey.model.feedback.SubmitChoice
import com.belravel.nba.rockets.R

fun getYouSaid(context: Context): String = context.getString(R.string.g38_you_said)

fun getYouDidNotAnswer(context: Context): String = context.getString(R.string.g38_you_did_not_answer)

fun getIncrementAction(context: Context): String = context.getString(R.string.g38_increment)

fun getDecrementAction(context: Context): String = context.getString(R.string.g38_decrement)

/** Answers the question with the choice of that id, unless it is already the answer given. */
@Composable
fun SetSelection(choiceId: String, f: FeedbackConvenience) {
    val context = LocalContext.current
    LaunchedEffect(choiceId) {
        val index = f.choice.choices.indexOfFirst { it.id == choiceId }
        if (index >= 0 && f.choice.previousSelection?.firstOrNull()?.id != choiceId) {
            f.choice.setSelectionIndex(context, this) { index }
        }
    }
}

/** choiceID is the id picked: the choice at index shows picked when it is that one. */
fun getChoiceTextColor(context: Context, index: Int, choiceID: String, feedbackConvenience: FeedbackConvenience): Color {
    val picked = feedbackConvenience.choice.choices.getOrNull(index)?.id == choiceID
    return Color(
        if (picked) feedbackConvenience.style.getCardPrimaryTintTextColor(context)
        else feedbackConvenience.style.getCardPrimaryTextColor(context)
    )
}

/**
 * choiceID is the choice's own id. The picked choice takes the tint colour; once the poll has
 * closed it shows whether it was correct, and the correct choice is outlined.
 */
fun getChoiceBackgroundColor(context: Context, index: Int, choiceID: String, feedbackConvenience: FeedbackConvenience): Color {
    val f = feedbackConvenience
    val picked = f.choice.previousSelection?.firstOrNull()?.id == choiceID
    return when {
        !picked -> Color.Transparent
        f.pollHasClosed -> Color(f.correctIncorrectColor(f.choice.correctness.correct(index), f.style.getCardPrimaryTintColor(context)))
        else -> Color(f.style.getCardPrimaryTintColor(context))
    }
}

fun getChoiceBorderColor(context: Context, index: Int, choiceID: String, feedbackConvenience: FeedbackConvenience): Color {
    val f = feedbackConvenience
    val picked = f.choice.previousSelection?.firstOrNull()?.id == choiceID
    return when {
        f.pollHasClosed && f.choice.correctness.correct(index) -> Color(f.correctIncorrectColor(true))
        picked -> Color(f.style.getCardPrimaryTintColor(context))
        else -> Color(f.style.getCardSecondaryTextColor(context))
    }
}

/**
 * Draws a preview: a sample question of three choices, closed when completed, answered with data.
 */
@Composable
fun G38Composeable.composeFeedbackwithState(
    completed: Boolean = false,
    data: List<SubmitChoice>? = null,
    compose: @Composable (G38Composeable) -> Unit
) {
    val choices = (0 until 3).map { FeedbackChoice(id = "$it", choice = "Choice ${it + 1}", correct = it == 0, correctValue = "$it") }
    val sample = Feedback(
        id = "preview", title = "Preview question", prompt = "Pick one", competition = "Preview",
        choices = choices, digits = 2, min = 0, max = 100, points = 10, closed = completed, selection = data
    )
    feedback.value = FeedbackConvenience(sample, Style(Node()), false, null, "", "", previewClosed = completed)
    compose(this)
}

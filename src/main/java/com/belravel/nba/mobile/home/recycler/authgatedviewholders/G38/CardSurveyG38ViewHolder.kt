/*
 * Hosts a feedback survey drawn with Compose inside a RecyclerView holder. bind stores the card's
 * first data item as a FeedbackResponse and the card's style in two MutableState fields. The
 * ComposeView content reads both fields, so each bind recomposes it, and nothing is drawn until
 * both are non-null. G38Survey turns each question into a FeedbackConvenience page and passes it
 * to G38Composeable, drawing a single page directly or several pages in a horizontal pager.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.rockets.R

/**
 * The feedback survey drawn with Compose (G38Composeable): its one question, or its questions as
 * pages of a carousel, each with the picker its type names. Answers go to the survey server as
 * the fan gives them.
 */
class CardSurveyG38ViewHolder(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_compose_view_layout, parent, false)) {

    /**
     * Because these are Compose state, a rebind with new data recomposes the existing content
     * without calling setContent again.
     */
    private val survey: MutableState<FeedbackResponse?> = mutableStateOf(null)
    private val style: MutableState<Style?> = mutableStateOf(null)
    private val g38 = G38Composeable()

    val composeView: ComposeView = container.findViewById<ComposeView>(R.id.card_compose_view).apply {
        // The composition is disposed when the view tree's lifecycle owner is destroyed rather
        // than when the view detaches.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            val response = survey.value
            val cardStyle = style.value
            if (response != null && cardStyle != null) G38Survey(response, cardStyle)
        }
    }

    /**
     * This is true only when a survey is set and has at least one question; a card whose data is
     * not a FeedbackResponse counts as having no data.
     */
    override val isCardHasData: Boolean
        get() = survey.value?.questions?.isNotEmpty() == true

    override fun bind(card: ShadowCard) {
        // Any data other than a list whose first item is a FeedbackResponse sets null, which
        // blanks the content.
        survey.value = (card.data as? List<*>)?.firstOrNull() as? FeedbackResponse
        style.value = card.style
        updateStyling(card.style)
    }

    @Composable
    private fun G38Survey(response: FeedbackResponse, style: Style) {
        val context = LocalContext.current
        val questions = response.questions
        // Pages are rebuilt only when the response or style instance changes. A question's points
        // become the g38_points text, or an empty string when points is null.
        val pages = remember(response, style) {
            questions.mapIndexed { index, question ->
                FeedbackConvenience(
                    question, style, questions.size > 1, composeView, response.startTime, response.sponsorImage,
                    response.id, index, questions.size, question.points?.let { context.getString(R.string.g38_points, it) } ?: ""
                )
            }
        }
        // With zero questions nothing is drawn, and with one question the pager is skipped.
        if (pages.size == 1) {
            g38.compose(pages[0])
        } else if (pages.isNotEmpty()) {
            // The pager height is fixed at 480 dp.
            HorizontalPager(state = rememberPagerState { pages.size }, modifier = Modifier.fillMaxWidth().height(480.dp)) { page ->
                g38.compose(pages[page])
            }
        }
    }
}

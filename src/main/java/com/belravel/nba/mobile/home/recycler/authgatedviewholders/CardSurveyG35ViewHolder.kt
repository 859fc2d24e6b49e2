package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.rockets.R

/**
 * A survey's first question with one button per choice. A tap answers it: the answer is kept and the
 * buttons give way to "You said ...". A closed survey shows the answer given, or that none was. A
 * card whose survey has not come yet goes to the loader.
 */
class CardSurveyG35ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val provider: MiscDataProvider?,
    private val viewHolderCache: ViewHolderCacheProvider?,
    private val popup: RedesignCardsListPopup?
) : BaseViewHolder(itemView) {

    private val question: TextView = itemView.findViewById(R.id.card_survey_question)
    private val choices: ViewGroup = itemView.findViewById(R.id.card_survey_choices)
    private val answer: TextView = itemView.findViewById(R.id.card_survey_answer)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // The survey's config is the card's one item, as G38 reads it whole; this card asks its first question.
        val survey = ((card.data as? List<*>)?.firstOrNull() as? FeedbackResponse)?.questions?.firstOrNull()?.let { SurveyItem(it) }
        if (survey == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, survey.id))
        question.text = survey.question
        showChoices(survey, card)
    }

    private fun showChoices(survey: SurveyItem, card: ShadowCard) {
        val given = survey.getAnswer(context)
        choices.removeAllViews()
        if (given >= 0 || survey.closed) {
            choices.visibility = View.GONE
            answer.visibility = View.VISIBLE
            answer.text = survey.choices.getOrNull(given)?.let { context.getString(R.string.cards_survey_you_said, it) }
                ?: context.getString(R.string.cards_survey_not_answered)
            return
        }
        choices.visibility = View.VISIBLE
        answer.visibility = View.GONE
        survey.choices.forEachIndexed { index, choice ->
            val button = Button(context)
            button.text = choice
            button.setTextColor(card.style.getCardPrimaryTintTextColor(context))
            button.setBackgroundColor(card.style.getCardPrimaryTintColor(context))
            button.setOnClickListener {
                survey.setAnswer(context, index)
                showChoices(survey, card)
            }
            choices.addView(button)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        question.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        answer.setTextColor(color)
    }
}

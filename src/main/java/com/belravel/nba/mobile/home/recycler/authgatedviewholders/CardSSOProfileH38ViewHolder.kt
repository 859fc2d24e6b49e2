/*
 * Binds a profile welcome card by choosing its message source from the card's additional data and
 * filling it through StringReplacer with the card's profile values and primary tint. It then
 * aligns and sets the resulting spannable text, and hides the whole container when nothing is left
 * to show.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.TextView
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.accounts.data.ProfileValue
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.getProfileDataItem
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.cardSSOProfileH38ViewHolder.StringReplacer
import com.belravel.nba.rockets.R
import java.util.HashMap

class CardSSOProfileH38ViewHolder(itemView: View, val actionProvider: CardsActionProvider?) : BaseViewHolder(itemView) {

    val welcomeMessage = itemView.findViewById<FontTextView>(R.id.card_sso_profile_welcome_message)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        val text = card.additionalCardData["messages"] as CharSequence?

        val cardTint = card.style.getCardPrimaryTintTextColor(welcomeMessage.context)

        // Flattens each ProfileValue to its inner value, so the replacer receives plain
        // key-to-value pairs.
        val additionalMessageData = (card.getProfileDataItem() as HashMap<String, ProfileValue>).map { it.key to it.value.value }.toMap()

        // The messages entry is used only when it is present and not blank. Otherwise the single
        // welcomeMessage string is wrapped in a one-item list, with a missing value becoming an
        // empty string, so parsing runs in both cases.
        val parsedText = if (card.additionalCardData.containsKey("messages") && !text.isNullOrBlank()) {
            StringReplacer.parseMessages(welcomeMessage.context, card.additionalCardData["messages"] as String, additionalMessageData, cardTint)
        } else {
            val welcomeText = card.additionalCardData["welcomeMessage"] as String?
            StringReplacer.parseMessages(welcomeMessage.context, arrayListOf(welcomeText ?: ""), additionalMessageData, cardTint)
        }

        // Left and right map to view start and end rather than fixed sides, so right-to-left
        // layouts mirror them.
        welcomeMessage.textAlignment = when (card.style.cardHorizontalAlignment) {
            Style.CardHorizontalAlignment.LEFT -> View.TEXT_ALIGNMENT_VIEW_START
            Style.CardHorizontalAlignment.CENTER -> View.TEXT_ALIGNMENT_CENTER
            Style.CardHorizontalAlignment.RIGHT -> View.TEXT_ALIGNMENT_VIEW_END
        }
        // SPANNABLE makes the view keep the parsed result as a Spannable, so spans from the
        // replacer survive.
        welcomeMessage.setText(parsedText, TextView.BufferType.SPANNABLE)
        // A null or blank result hides the card container instead of showing an empty card.
        if (!parsedText.isNullOrBlank()) {
            container?.show()
        } else {
            container?.hide()
        }
    }

    /**
     * Keeps the welcome text in step with primary color updates applied through the base class.
     */
    override fun updateCardPrimaryTextColor(cardPrimaryTextColor: Int) {
        super.updateCardPrimaryTextColor(cardPrimaryTextColor)
        welcomeMessage.setTextColor(cardPrimaryTextColor)
    }
}

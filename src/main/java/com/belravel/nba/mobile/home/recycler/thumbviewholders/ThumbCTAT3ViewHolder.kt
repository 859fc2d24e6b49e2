package com.belravel.nba.mobile.home.recycler.thumbviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.rockets.R
import com.belravel.nba.mobile.home.cards.View as CardView

/**
 * A call to action: the view's image and title, its description, and a button that does what a tap
 * on the card does.
 */
class ThumbCTAT3ViewHolder(itemView: View) : BaseThumbViewHolder(itemView) {

    private val description: TextView = itemView.findViewById(R.id.card_view_cta_description)
    private val button: TextView = itemView.findViewById(R.id.card_view_cta_button)

    override fun bindView(view: CardView, card: ShadowCard) {
        description.text = view.description ?: ""
        description.visibility = if (view.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        card.additionalCardData?.get("buttonText")?.let { button.text = it }
        button.setOnClickListener { itemView.performClick() }
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        description.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        button.setBackgroundColor(color)
    }
}

package com.belravel.nba.mobile.home.recycler.thumbviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.rockets.R
import com.belravel.nba.mobile.home.cards.View as CardView

/**
 * A thumbnail: the view's image with its title over a gradient that shows only when the view has
 * the gradient enabled.
 */
class ThumbT2ViewHolder(itemView: View) : BaseThumbViewHolder(itemView) {

    private val gradient: View = itemView.findViewById(R.id.card_view_image_gradient)

    override fun bindView(view: CardView, card: ShadowCard) {
        gradient.visibility = if (view.gradientEnabled) View.VISIBLE else View.GONE
    }
}

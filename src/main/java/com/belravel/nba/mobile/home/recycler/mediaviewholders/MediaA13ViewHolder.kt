/*
 * Customizes the base media binding for a single media item: after the default binding it hides
 * the action row, sets its label to a fixed string resource and attaches a click listener to it.
 * When the card has no media item, the action row is left as the base binding left it.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.rockets.R

@Deprecated("This preset is no longer valid")
class MediaA13ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {

    private val action = itemView.findViewById<ViewGroup>(R.id.card_media_action)
    private val actionTitle = itemView.findViewById<FontTextView>(R.id.card_media_action_title)

    override fun bind(card: ShadowCard) {

        // make sure the default binding is done first
        super.bind(card)

        // now layer in some customization
        val mediaItem: MediaItem? = Card.getMediaItem(card)

        if (mediaItem != null) {
            // Hide action
            action.visibility = View.GONE

            // Set text
            actionTitle.text = context.getResources().getString(R.string.card_a13_button_text)

            action.setOnClickListener(View.OnClickListener {
            })
        }
    }
}

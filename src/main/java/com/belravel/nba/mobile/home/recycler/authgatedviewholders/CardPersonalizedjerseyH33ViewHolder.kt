/*
 * Binds a jersey card from a JerseyTemplateItem at the head of its data list, loading the template
 * picture and colouring the printed name and number in the style's primary text colour. Without a
 * template, the card and the holder's adapter position go to the loader. The two inputs drive the
 * print: one shared TextWatcher, added once when the holder is created, calls showPrint after
 * every edit. bind also calls showPrint, so the print matches the inputs right after a rebind.
 * Typed text is held only in the EditTexts, so a recycled holder keeps what was typed for the card
 * it showed before.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * A personalized jersey: the template's picture with the name and number the fan types printed on
 * it (upper case, number at most two digits), in the card's text colour. A card whose templates have
 * not come yet goes to the loader.
 */
class CardPersonalizedjerseyH33ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val provider: MiscDataProvider?,
    private val viewHolderCache: ViewHolderCacheProvider?,
    private val popup: RedesignCardsListPopup?
) : BaseViewHolder(itemView) {

    private val jerseyImage: ImageView = itemView.findViewById(R.id.card_jersey_image)
    private val jerseyName: TextView = itemView.findViewById(R.id.card_jersey_name)
    private val jerseyNumber: TextView = itemView.findViewById(R.id.card_jersey_number)
    private val nameInput: EditText = itemView.findViewById(R.id.card_jersey_name_input)
    private val numberInput: EditText = itemView.findViewById(R.id.card_jersey_number_input)

    /**
     * Only afterTextChanged acts, so the print is redrawn once per edit, after the text has
     * changed.
     */
    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            showPrint()
        }
    }

    init {
        // Registered once in init rather than in bind, so rebinding does not add duplicate
        // listeners.
        nameInput.addTextChangedListener(watcher)
        numberInput.addTextChangedListener(watcher)
    }

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val template = (card.data as? List<*>)?.firstOrNull() as? JerseyTemplateItem
        if (template == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, template.id))
        // A blank URL cancels any pending load into the recycled view and clears the image.
        if (template.imageUrl.isNotBlank()) Picasso.get().load(template.imageUrl.trim()).into(jerseyImage) else { Picasso.get().cancelRequest(jerseyImage); jerseyImage.setImageDrawable(null) }
        val color = card.style.getCardPrimaryTextColor(context)
        jerseyName.setTextColor(color)
        jerseyNumber.setTextColor(color)
        // The print is refreshed here as well, because the watcher fires only on edits, not on a
        // rebind.
        showPrint()
    }

    private fun showPrint() {
        // The name loses surrounding spaces and is upper-cased, so " ace " prints as "ACE".
        jerseyName.text = nameInput.text.toString().trim().uppercase()
        // Non-digits are dropped and the first two digits kept, so "1a23" prints "12" and an empty
        // input prints nothing.
        jerseyNumber.text = numberInput.text.toString().filter { it.isDigit() }.take(2)
    }
}

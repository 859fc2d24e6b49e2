/*
 * Builds the entries of a top categories card from the card's TopCategoriesCardItem data. A card
 * with no such items is handed to the loader, and nothing else is drawn. Otherwise the ids saved
 * under the card's internal name in the default preferences choose which items show; with none
 * saved, the first DEFAULT_SELECTION_SIZE are used. Each shown entry is inflated fresh, with its
 * title, an optional picture and a link. The edit button passes all items and the shown ones to
 * the popup, so the choice can be changed there.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopupType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * Base of the top categories cards: the fan's chosen categories (by default the first
 * DEFAULT_SELECTION_SIZE of the feed), each opening its link, and an edit button that asks the list
 * to show the category editor. The choice is kept per card (its internal name) in the default
 * preferences. A card whose categories have not come yet goes to the loader.
 */
abstract class BaseTopCategoriesViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val popup: RedesignCardsListPopup?,
    private val popupType: RedesignCardsListPopupType
) : BaseViewHolder(itemView) {

    companion object {
        const val DEFAULT_SELECTION_SIZE = 5
        private const val PREF_PREFIX = "Top categories selection "

        /**
         * Gives null when nothing was ever saved for this card, and bind then uses the default
         * selection. A saved empty set shows no categories.
         */
        fun getSelectedIds(context: Context, internalName: String?): Set<String>? =
            PreferenceManager.getDefaultSharedPreferences(context).getStringSet(PREF_PREFIX + internalName, null)

        fun setSelectedIds(context: Context, internalName: String?, ids: Set<String>) {
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // getSelectedIds call right after already sees the new set.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(PREF_PREFIX + internalName, ids).apply()
        }
    }

    private val title: TextView = itemView.findViewById(R.id.card_top_categories_title)
    private val categories: ViewGroup = itemView.findViewById(R.id.card_top_categories_container)
    private val editButton: TextView = itemView.findViewById(R.id.card_top_categories_edit)

    override fun bind(card: ShadowCard) {
        // Styling comes before the empty check, so a card still waiting for its data already has
        // its colours.
        updateStyling(card.style)
        // Entries that are not TopCategoriesCardItem are dropped; data that is not a list counts
        // as empty.
        val all = (card.data as? List<*>)?.filterIsInstance<TopCategoriesCardItem>().orEmpty()
        if (all.isEmpty()) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        // The title is changed only when the card's extra data has a "title" entry.
        card.additionalCardData?.get("title")?.let { title.text = it }
        val selectedIds = getSelectedIds(context, card.internalName)
        // With 8 items and nothing saved, the first 5 show. With a saved set {b, f}, items b and f
        // show in feed order, and saved ids that are no longer in the feed are skipped.
        val selected = if (selectedIds == null) all.take(DEFAULT_SELECTION_SIZE) else all.filter { it.id in selectedIds }
        // The holder is reused across binds, so old entries are removed before the new ones are
        // added.
        categories.removeAllViews()
        for (category in selected) {
            val entry = inflater.inflate(R.layout.card_top_categories_entry, categories, false)
            entry.findViewById<TextView>(R.id.card_top_category_title).apply {
                text = category.title
                setTextColor(card.style.getCardPrimaryTextColor(context))
            }
            val image = entry.findViewById<ImageView>(R.id.card_top_category_image)
            // A blank picture address hides the image; the address is trimmed before Picasso loads
            // it.
            if (category.imageURL.isNotBlank()) Picasso.get().load(category.imageURL.trim()).into(image) else image.visibility = View.GONE
            // An entry without a link gets no click handler.
            if (category.URL.isNotEmpty()) entry.setOnClickListener { YCUrlResolver.get()?.resolveUrl(category.URL, context) }
            categories.addView(entry)
        }
        editButton.setTextColor(card.style.getCardPrimaryTintColor(context))
        editButton.setOnClickListener {
            // The lists are copied into new ArrayLists for the popup. bindingAdapterPosition is
            // read when the button is clicked, not when the card was bound.
            popup?.showEditCategoriesPopup(ArrayList(all), ArrayList(selected), card.style, bindingAdapterPosition, popupType,
                card.additionalCardData ?: HashMap(), card.internalName ?: "")
        }
    }

    /**
     * Of the card's primary text colour, only the header title is updated here.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}

/*
 * Base holder for a question card whose options the user toggles. bind reads the first
 * SelfSegmentationItem of the card's data, writes its title and description, and adds one button
 * per option from createOptionButton. A button's checked state comes from the option ids stored in
 * the default shared preferences, under a key built from the question id. On each check change,
 * the subclass's pick recomputes the stored set, the set is saved, and the card is invalidated
 * through the action provider so it is redrawn.
 */
package com.belravel.nba.mobile.home.recycler.selfsegmentationviewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

/**
 * Base of the self-segmentation cards: the question's title and description and one button per
 * option. The picked option ids are kept in the default preferences under the question's id, and
 * the card is redrawn through the action provider after each pick.
 */
abstract class BaseSelfSegmentationViewHolder(
    parent: ViewGroup,
    layout: Int,
    private val actionProvider: CardsActionProvider?,
    protected val provider: MiscDataProvider?
) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {

    companion object {
        private const val PREF_PREFIX = "Self segmentation selection "

        /**
         * A question never answered reads as an empty set.
         */
        fun getSelectedOptions(context: Context, questionId: String): Set<String> =
            PreferenceManager.getDefaultSharedPreferences(context).getStringSet(PREF_PREFIX + questionId, null)?.toSet() ?: emptySet()

        fun setSelectedOptions(context: Context, questionId: String, selected: Set<String>) {
            // apply writes to disk in the background, but a read right after, in the same process,
            // already sees the new set.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(PREF_PREFIX + questionId, selected).apply()
        }
    }

    private val title: TextView = itemView.findViewById(R.id.card_self_segmentation_title)
    private val description: TextView = itemView.findViewById(R.id.card_self_segmentation_description)
    private val options: ViewGroup = itemView.findViewById(R.id.card_self_segmentation_options)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // Data that is not a list, or whose first item is not a SelfSegmentationItem, leaves the
        // views as they were after styling, with no loader call.
        val item = (card.data as? List<*>)?.firstOrNull() as? SelfSegmentationItem ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, item.id))
        title.text = item.title
        description.text = item.description
        // An empty description is hidden so it takes no space.
        description.visibility = if (item.description.isEmpty()) View.GONE else View.VISIBLE
        options.removeAllViews()
        val selected = getSelectedOptions(context, item.id)
        for (option in item.options) {
            val button = createOptionButton()
            button.text = option.label
            button.isChecked = option.id in selected
            button.setTextColor(card.style.getCardPrimaryTextColor(context))
            button.setOnCheckedChangeListener { _, isChecked ->
                setSelectedOptions(context, item.id, pick(getSelectedOptions(context, item.id), option.id, isChecked))
                actionProvider?.invalidateCardAtPosition(bindingAdapterPosition)
            }
            options.addView(button)
        }
    }

    abstract fun createOptionButton(): CompoundButton

    /**
     * The selection after the option is checked or unchecked.
     */
    abstract fun pick(selected: Set<String>, optionId: String, isChecked: Boolean): Set<String>

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        description.setTextColor(color)
    }
}

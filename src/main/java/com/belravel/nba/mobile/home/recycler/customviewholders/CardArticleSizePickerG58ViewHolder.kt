/*
 * Binds a SeekBar to the article text size. The stored size is read into Config.ARTICLE_TEXT_SIZE
 * and placed on the bar as an offset from MIN_SIZE. Each bar change writes the new size back to
 * both Config and the preferences and redraws the sample.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

/**
 * Picks the article text size: the bar runs from MIN_SIZE to MAX_SIZE dip, the sample text shows
 * the chosen size, and the choice is kept in Config.ARTICLE_TEXT_SIZE and the default preferences.
 */
class CardArticleSizePickerG58ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        const val MIN_SIZE = 12
        const val MAX_SIZE = 24
        const val PREF_ARTICLE_TEXT_SIZE = "Article text size"
    }

    private val title: TextView = itemView.findViewById(R.id.card_article_text_size_title)
    private val sample: TextView = itemView.findViewById(R.id.card_article_text_size_sample)
    private val picker: SeekBar = itemView.findViewById(R.id.card_article_text_size_picker)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        card.additionalCardData?.get("title")?.let { title.text = it }
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Config's current value is the fallback, so with nothing stored Config keeps its size.
        Config.ARTICLE_TEXT_SIZE = prefs.getInt(PREF_ARTICLE_TEXT_SIZE, Config.ARTICLE_TEXT_SIZE)
        // The old listener is removed before max and progress are set, so placing the stored size
        // does not trigger a save.
        picker.setOnSeekBarChangeListener(null)
        // Progress is an offset from MIN_SIZE, so max is 12, and a stored size of 18 puts the bar
        // at 6.
        picker.max = MAX_SIZE - MIN_SIZE
        // Out-of-range sizes are clamped only for the bar's position.
        picker.progress = Config.ARTICLE_TEXT_SIZE.coerceIn(MIN_SIZE, MAX_SIZE) - MIN_SIZE
        showSize(Config.ARTICLE_TEXT_SIZE)
        picker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 6 becomes 18. Every change made while this listener is set, by the user
                // or not, is saved.
                val size = MIN_SIZE + progress
                Config.ARTICLE_TEXT_SIZE = size
                prefs.edit().putInt(PREF_ARTICLE_TEXT_SIZE, size).apply()
                showSize(size)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun showSize(size: Int) {
        sample.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
        sample.setTextColor(color)
    }
}

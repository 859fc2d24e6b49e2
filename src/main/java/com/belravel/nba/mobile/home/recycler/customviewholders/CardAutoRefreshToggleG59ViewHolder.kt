/*
 * Keeps one switch in step with the auto-refresh period stored in shared preferences. When bound,
 * it reads the stored period, and any value above zero shows as checked. On a toggle it writes
 * either 30000 or 0 to both AutoupdateManager.AUTOUPDATE_PERIOD and the preferences. The track
 * tint switches between two color fields that the style setters overwrite.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.belravel.common.android.loading.autoupdate.AutoupdateManager
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

/***
 * Card Auto Refresh Toggle G59
 * A toggle for auto refreshing the cards list. Can receive a primitive tint color of its track/thumb at the moment.
 */
class CardAutoRefreshToggleG59ViewHolder(itemView: View) :
    BaseViewHolder(itemView) {

    private val cardTitle = itemView.findViewById<FontTextView>(R.id.card_push_tag_name)
    private val autoRefreshToggle = itemView.findViewById<SwitchCompat>(R.id.card_push_tag_toggle)

    private var refreshEnabled = true
    /**
     * Holds the period last read from preferences or last written by the toggle.
     */
    private var updatePeriod = 30000L

    /**
     * These resource colors are defaults. The style setters below replace them, and the track tint
     * reads them each time it is applied.
     */
    private var secondaryTintColor = context.resources.getColor(R.color.cards_tint_secondary_color)
    private var tertiaryTintColor = context.resources.getColor(R.color.cards_tint_tertiary_color)

    override fun bind(card: ShadowCard) {
        cardTitle.text = context.resources.getString(R.string.settings_auto_refresh_text)
        val prefs = context.getSharedPreferences("Application Settings Preferences Filename", 0)
        updatePeriod = prefs.getLong("Application Settings Preference Auto Refresh", AutoupdateManager.DEFAULT_PERIOD)
        // A missing entry falls back to AutoupdateManager.DEFAULT_PERIOD. A stored 0 leaves the
        // switch unchecked.
        autoRefreshToggle.isChecked = updatePeriod > 0L

        // This listener is attached after the initial isChecked assignment, so this bind's own
        // restore does not write back to preferences.
        autoRefreshToggle.setOnCheckedChangeListener { _, isChecked ->
            autoRefreshToggle.isChecked = isChecked

            if (autoRefreshToggle.isChecked) {
                autoRefreshToggle.trackDrawable.setTint(secondaryTintColor)
                // Turning refresh back on always stores 30000. It does not restore any earlier
                // non-default period.
                updatePeriod = 30000L
            } else {
                autoRefreshToggle.trackDrawable.setTint(tertiaryTintColor)
                updatePeriod = 0
            }

            // Sets the shared period right away and persists it, so the next bind reads the same
            // value.
            AutoupdateManager.AUTOUPDATE_PERIOD = updatePeriod
            val editor = prefs.edit()
            editor.putLong("Application Settings Preference Auto Refresh", updatePeriod)
            editor.apply()
        }

        updateStyling(card.style)

        // Applied after updateStyling so that any colors the style setters recorded during styling
        // take effect.
        if (autoRefreshToggle.isChecked) {
            autoRefreshToggle.trackDrawable.setTint(secondaryTintColor)
        } else {
            autoRefreshToggle.trackDrawable.setTint(tertiaryTintColor)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        cardTitle.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // The thumb is tinted directly whatever the switch state is. Only the track changes with
        // checked state.
        autoRefreshToggle.thumbDrawable.setTint(color)
    }

    override fun updateCardSecondaryTintColor(color: Int) {
        secondaryTintColor = color
    }

    override fun updateCardTertiaryTintColor(color: Int) {
        tertiaryTintColor = color
    }
}

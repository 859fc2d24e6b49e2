/*
 * Shows the version name and code from BuildConfig, under a label that additionalCardData can
 * replace.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobileapp.BuildConfig
import com.belravel.nba.rockets.R

/**
 * Shows the app's version. The label keeps its layout text unless additionalCardData has a
 * "versionLabel" key.
 */
class CardAppVersionG54ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val label: TextView = itemView.findViewById(R.id.card_app_version_label)
    private val version: TextView = itemView.findViewById(R.id.card_app_version_value)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // Without the key, the label keeps its current text.
        card.additionalCardData?.get("versionLabel")?.let { label.text = it }
        // A version name of 2.1.0 with code 45 shows as "2.1.0 (45)".
        version.text = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        version.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        label.setTextColor(color)
    }
}

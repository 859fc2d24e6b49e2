/*
 * Fills a player profile card with a headshot and country, hometown, height and weight values,
 * then shows only the rows that the card's "fields" entry names. bind takes its data from the
 * card's stats-player item, sets row visibility from the card's extra data, and applies the card
 * style last. Labels take the primary text color and values the secondary one.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

class CardStatsPlayerF31PViewHolder(itemView: View): BaseViewHolder(itemView) {

    val headshotImageView: ImageView = itemView.findViewById(R.id.card_headshot)
    val countryLabel: TextView = itemView.findViewById(R.id.card_country_label)
    val countryText: TextView = itemView.findViewById(R.id.card_country_data)
    val hometownLabel: TextView = itemView.findViewById(R.id.card_hometown_label)
    val hometownText: TextView = itemView.findViewById(R.id.card_hometown_data)
    val heightLabel: TextView = itemView.findViewById(R.id.card_height_label)
    val heightText: TextView = itemView.findViewById(R.id.card_height_data)
    val weightLabel: TextView = itemView.findViewById(R.id.card_weight_label)
    val weightText: TextView = itemView.findViewById(R.id.card_weight_data)

    override fun bind(card: ShadowCard) {
        Card.getStatsPlayerItem(card)?.let {
            // Null or blank URLs clear the headshot;
            // others are trimmed because surrounding spaces break the request.
            if (!it.player_card.headshotUrl.isNullOrBlank()) {
                // Loading into the same ImageView lets Picasso replace any request still pending
                // from the row's earlier bind.
                Picasso.get().load(it.player_card.headshotUrl.trim()).into(headshotImageView)
            } else {
                Picasso.get().cancelRequest(headshotImageView)
                headshotImageView.setImageDrawable(null)
            }
            // When an item exists, each value is overwritten, so a recycled row shows no stale
            // text; with no item the old values stay.
            countryText.text = it.player_card.country
            hometownText.text = it.player_card.hometown
            heightText.text = it.player_card.height
            weightText.text = it.player_card.weight
        }

        // Runs even without a stats item, so row visibility always follows the current card's
        // fields list.
        removeUnusedFields(card)
        updateStyling(card.style)
    }

    // Shows only the rows named in the card's comma-separated "fields" value
    private fun removeUnusedFields(card: ShadowCard) {
        // Throws if "fields" is missing or not a CharSequence. Names must match exactly: "Country,
        // Height" gives {"Country", " Height"}, so the Height row is hidden.
        val fields = (card.additionalCardData["fields"]  as CharSequence).split(",").toSet()

        // Each row is set both ways, since a recycled row may have been hidden by an earlier card.
        if (!fields.contains("Country")) {
            itemView.findViewById<View>(R.id.card_country_row).hide()
        } else {
            itemView.findViewById<View>(R.id.card_country_row).show()
        }

        if (!fields.contains("Hometown")) {
            itemView.findViewById<View>(R.id.card_hometown_row).hide()
        } else {
            itemView.findViewById<View>(R.id.card_hometown_row).show()
        }

        if (!fields.contains("Height")) {
            itemView.findViewById<View>(R.id.card_height_row).hide()
        } else {
            itemView.findViewById<View>(R.id.card_height_row).show()
        }

        if (!fields.contains("Weight")) {
            itemView.findViewById<View>(R.id.card_weight_row).hide()
        } else {
            itemView.findViewById<View>(R.id.card_weight_row).show()
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        countryLabel.setTextColor(color)
        hometownLabel.setTextColor(color)
        heightLabel.setTextColor(color)
        weightLabel.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        countryText.setTextColor(color)
        hometownText.setTextColor(color)
        heightText.setTextColor(color)
        weightText.setTextColor(color)
    }
}

/*
 * Fills a player bio card with a headshot, a birthday reformatted from the feed's date-time text,
 * and birthplace, home province and hometown values from the card's player-stats item. Data is
 * written first and the card style is applied last. Labels take the primary text color and values
 * the secondary one.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.view.View
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

import java.text.SimpleDateFormat
import java.util.Locale

class CardStatsPlayerF31ViewHolder(itemView: View): BaseViewHolder(itemView) {

    val headshotImageView = itemView.findViewById<ImageView>(R.id.card_headshot)
    val birthdayLabel = itemView.findViewById<FontTextView>(R.id.card_birthday_label)
    val birthdayTextView = itemView.findViewById<FontTextView>(R.id.card_birthday_data)
    val birthplaceLabel = itemView.findViewById<FontTextView>(R.id.card_birthplace_label)
    val birthplaceTextView = itemView.findViewById<FontTextView>(R.id.card_birthplace_data)
    val homeProvinceLabel = itemView.findViewById<FontTextView>(R.id.card_home_province_label)
    val homeProvinceTextView = itemView.findViewById<FontTextView>(R.id.card_home_province_data)
    val hometownLabel = itemView.findViewById<FontTextView>(R.id.card_hometown_label)
    val hometownTextView = itemView.findViewById<FontTextView>(R.id.card_hometown_data)

    override fun bind(card: ShadowCard) {
        Card.getPlayerStatsItem(card)?.let {
            // Null or blank URLs clear the headshot; others are trimmed before
            // loading.
            if (!it.player_card.headshotUrl.isNullOrBlank()) {
                // Reusing the ImageView as the target lets Picasso drop a request still pending
                // from this row's earlier bind.
                Picasso.get().load(it.player_card.headshotUrl.trim()).into(headshotImageView)
            } else {
                Picasso.get().cancelRequest(headshotImageView)
                headshotImageView.setImageDrawable(null)
            }
            // Expects month/day/year, a 12-hour clock with seconds, and an AM/PM marker. The
            // input formatter uses US English AM/PM text; the output formatter uses the default
            // locale, which decides the month name printed.
            val inputFormat = "MM/dd/yyyy hh:mm:ss a"
            try {
                val sdf = SimpleDateFormat(inputFormat, Locale.US)
                // A null or unparseable birthDate throws here and is caught, clearing the birthday
                // text.
                val date = sdf.parse(it.player_card.birthDate)
                val outputFormat = "MMMM dd, yyyy"
                // For "03/14/1990 07:30:00 PM" the output is "March 14, 1990" in an English
                // default locale; the time of day is dropped.
                val shortDateFormat = SimpleDateFormat(outputFormat).format(date)
                birthdayTextView.text = shortDateFormat
            } catch (e: Exception) {
                DLog.e("Date parsing failed for CountDownClock card", e)
                // Clearing the text stops a recycled row from showing the previous player's
                // birthday.
                birthdayTextView.text = ""
            }
            // These values are shown as given, without the formatting the birthday gets.
            birthplaceTextView.text = it.player_card.birthPlace
            homeProvinceTextView.text = it.player_card.homeProvince
            hometownTextView.text = it.player_card.hometown
        }

        // Runs even when there is no player-stats item, so colors follow the current card's style.
        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        birthdayLabel.setTextColor(color)
        birthplaceLabel.setTextColor(color)
        homeProvinceLabel.setTextColor(color)
        hometownLabel.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        birthdayTextView.setTextColor(color)
        birthplaceTextView.setTextColor(color)
        homeProvinceTextView.setTextColor(color)
        hometownTextView.setTextColor(color)
    }
}

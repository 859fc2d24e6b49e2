/*
 * Draws a forecast card: the first reading's location as its title, then one inflated entry per
 * reading with its time, temperature and icon. The subclass picks the entry layout, a row or a
 * column, through entryLayout.
 */
package com.belravel.nba.mobile.home.recycler.weatherviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.rockets.R

/**
 * A cluster of readings (a forecast): one entry per reading, each with its time, icon and
 * temperature, built into the cluster container on every bind.
 */
abstract class BaseWeatherClusterViewHolder(itemView: View, loader: RecyclerViewDataLoader?, private val entryLayout: Int) : BaseWeatherViewHolder(itemView, loader) {

    private val title: TextView = itemView.findViewById(R.id.card_weather_location)
    private val entries: ViewGroup = itemView.findViewById(R.id.card_weather_cluster_container)

    override fun bindWeather(readings: List<WeatherItem>, card: ShadowCard) {
        // readings is never empty here, because bind sends an empty card to the loader instead.
        title.text = readings[0].location
        title.setTextColor(card.style.getCardPrimaryTextColor(context))
        // Clearing first stops a recycled holder from stacking entries of an earlier card, so
        // three readings leave exactly three entries.
        entries.removeAllViews()
        for (reading in readings) {
            val entry = inflater.inflate(entryLayout, entries, false)
            val time = entry.findViewById<TextView>(R.id.card_weather_time)
            val temperature = entry.findViewById<TextView>(R.id.card_weather_temperature)
            time.text = reading.time
            time.setTextColor(card.style.getCardSecondaryTextColor(context))
            temperature.setTextColor(card.style.getCardPrimaryTextColor(context))
            // No condition view is passed, so entries show no condition.
            showReading(reading, temperature, null, entry.findViewById<ImageView>(R.id.card_weather_icon))
            entries.addView(entry)
        }
    }
}

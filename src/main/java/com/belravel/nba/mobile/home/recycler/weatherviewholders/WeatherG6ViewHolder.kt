/*
 * Binds the current-conditions card from the first reading only: location, temperature, condition,
 * icon and a high/low line. Location and temperature take the card's primary text color; condition
 * and high/low take its secondary one.
 */
package com.belravel.nba.mobile.home.recycler.weatherviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.rockets.R

/**
 * Current weather at one place: location, temperature, condition and icon, with the day's high
 * and low.
 */
class WeatherG6ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseWeatherViewHolder(itemView, loader) {

    private val location: TextView = itemView.findViewById(R.id.card_weather_location)
    private val temperature: TextView = itemView.findViewById(R.id.card_weather_temperature)
    private val condition: TextView = itemView.findViewById(R.id.card_weather_condition)
    private val highLow: TextView = itemView.findViewById(R.id.card_weather_high_low)
    private val icon: ImageView = itemView.findViewById(R.id.card_weather_icon)

    override fun bindWeather(readings: List<WeatherItem>, card: ShadowCard) {
        val reading = readings[0]
        location.text = reading.location
        // The line is blank only when both values are empty. Otherwise both sides show, so a high
        // of "78" with an empty low gives "78 / ".
        highLow.text = if (reading.high.isEmpty() && reading.low.isEmpty()) "" else "${reading.high} / ${reading.low}"
        // showReading fills temperature, condition and icon, and clears the icon when the reading
        // has none.
        showReading(reading, temperature, condition, icon)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        location.setTextColor(color)
        temperature.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        condition.setTextColor(color)
        highLow.setTextColor(color)
    }
}

/*
 * Binds the compact card from the first reading alone: its temperature and icon, with no
 * condition. The temperature takes the card's primary text color.
 */
package com.belravel.nba.mobile.home.recycler.weatherviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.rockets.R

/**
 * The compact weather card: temperature and icon of the current reading.
 */
class WeatherG9ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseWeatherViewHolder(itemView, loader) {

    private val temperature: TextView = itemView.findViewById(R.id.card_weather_temperature)
    private val icon: ImageView = itemView.findViewById(R.id.card_weather_icon)

    override fun bindWeather(readings: List<WeatherItem>, card: ShadowCard) {
        // readings[0] exists because the base bind never calls this with an empty list; later
        // readings are ignored.
        showReading(readings[0], temperature, null, icon)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        temperature.setTextColor(color)
    }
}

package com.belravel.nba.mobile.home.recycler.weatherviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.rockets.R

/**
 * The forecast as a list, one row per reading.
 */
class WeatherG7ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseWeatherClusterViewHolder(itemView, loader, R.layout.card_weather_cluster_row)

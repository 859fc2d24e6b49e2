package com.belravel.nba.mobile.home.recycler.weatherviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.rockets.R

/**
 * The forecast side by side, one column per reading.
 */
class WeatherG8ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseWeatherClusterViewHolder(itemView, loader, R.layout.card_weather_cluster_column)

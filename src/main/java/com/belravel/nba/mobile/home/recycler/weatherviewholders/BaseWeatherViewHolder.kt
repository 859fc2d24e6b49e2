/*
 * Shared binding for the weather cards. bind reads the card's data as a list of WeatherItem and
 * drops any other element. An empty result, whether the data has not come yet or has another
 * shape, asks the loader for it by adapter position and draws nothing. Readings go to the
 * subclass's bindWeather, and the tap follows the first reading's link. Subclasses use showReading
 * to fill whichever of temperature, condition and icon they have.
 */
package com.belravel.nba.mobile.home.recycler.weatherviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.squareup.picasso.Picasso

/**
 * Base of the weather cards. A card whose readings have not come yet goes to the loader; once they
 * have, the subclass draws them. A tap follows the first reading's link.
 */
abstract class BaseWeatherViewHolder(itemView: View, protected val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val readings = (card.data as? List<*>)?.filterIsInstance<WeatherItem>().orEmpty()
        if (readings.isEmpty()) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        // Analytics name the card by its first reading's location.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, readings[0].location))
        bindWeather(readings, card)
        val url = readings[0].clickthroughUrl
        if (url.isNotEmpty()) {
            setCardOnClickAction(View.OnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) })
        } else {
            setCardOnClickAction(View.OnClickListener { })
        }
    }

    abstract fun bindWeather(readings: List<WeatherItem>, card: ShadowCard)

    protected fun showReading(reading: WeatherItem, temperature: TextView?, condition: TextView?, icon: ImageView?) {
        temperature?.text = reading.temperature
        condition?.text = reading.condition
        if (icon != null) {
            // A blank icon URL cancels any pending Picasso load into this view, so an image
            // requested for an earlier card cannot land later, and it clears the icon. A present
            // URL is trimmed before loading.
            if (reading.iconUrl.isNotBlank()) Picasso.get().load(reading.iconUrl.trim()).into(icon) else { Picasso.get().cancelRequest(icon); icon.setImageDrawable(null) }
        }
    }
}

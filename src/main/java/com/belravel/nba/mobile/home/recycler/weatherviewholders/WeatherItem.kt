package com.belravel.nba.mobile.home.recycler.weatherviewholders

import org.json.JSONObject
import java.io.Serializable

/**
 * One weather reading of the weather service's JSON: a place and time, the temperature with the
 * day's high and low, the condition text and its icon.
 */
class WeatherItem(json: JSONObject) : Serializable {
    val location: String = json.optString("location")
    val time: String = json.optString("time")
    val temperature: String = json.optString("temperature")
    val high: String = json.optString("high")
    val low: String = json.optString("low")
    val condition: String = json.optString("condition")
    val iconUrl: String = json.optString("iconUrl")
    val clickthroughUrl: String = json.optString("clickthroughUrl")
}

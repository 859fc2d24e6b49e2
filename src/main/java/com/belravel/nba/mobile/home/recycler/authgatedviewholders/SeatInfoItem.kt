package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import org.json.JSONObject
import java.io.Serializable

/**
 * The member's seats for the current event, from the sign-on service's TicketSeats JSON.
 */
class SeatInfoItem(json: JSONObject) : Serializable {
    val eventName: String = json.optString("eventName")
    val eventDate: String = json.optString("eventDate")
    val section: String = json.optString("section")
    val row: String = json.optString("row")
    val seats: List<String> = json.optJSONArray("seats")?.let { array -> (0 until array.length()).map { array.optString(it) } } ?: emptyList()
    val entrance: String = json.optString("entrance")
}

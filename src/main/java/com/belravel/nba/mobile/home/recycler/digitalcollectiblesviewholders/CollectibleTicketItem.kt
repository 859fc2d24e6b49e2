package com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders

import org.json.JSONObject
import java.io.Serializable

/**
 * A digital collectible ticket of the collectibles service's JSON: its picture and title, the event
 * it keeps and its date, and where viewing it leads.
 */
class CollectibleTicketItem(json: JSONObject) : Serializable {
    val id: String = json.optString("id")
    val title: String = json.optString("title")
    val imageUrl: String = json.optString("imageUrl")
    val eventName: String = json.optString("eventName")
    val eventDate: String = json.optString("eventDate")
    val url: String = json.optString("url")
}

package com.belravel.nba.mobile.home.recycler.promotionsviewholders

import org.json.JSONObject
import java.io.Serializable

/**
 * An offer of the promotions service's offers JSON: title, description, picture, when it expires
 * and where redeeming it leads.
 */
class PromotionOfferItem(json: JSONObject) : Serializable {
    val id: String = json.optString("id")
    val title: String = json.optString("title")
    val description: String = json.optString("description")
    val imageUrl: String = json.optString("imageUrl")
    val expires: String = json.optString("expires")
    val url: String = json.optString("url")
}

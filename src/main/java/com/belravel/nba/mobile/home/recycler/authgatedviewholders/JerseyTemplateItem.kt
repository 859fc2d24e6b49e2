package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import org.json.JSONObject
import java.io.Serializable

/**
 * A jersey template of the jersey service's templates JSON: its name, its picture, and the colour
 * the name and number are printed in.
 */
class JerseyTemplateItem(json: JSONObject) : Serializable {
    val id: String = json.optString("id")
    val name: String = json.optString("name")
    val imageUrl: String = json.optString("imageUrl")
    val textColor: String = json.optString("textColor")
}

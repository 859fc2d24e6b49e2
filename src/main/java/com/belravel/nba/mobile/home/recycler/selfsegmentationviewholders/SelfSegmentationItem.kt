package com.belravel.nba.mobile.home.recycler.selfsegmentationviewholders

import org.json.JSONObject
import java.io.Serializable

/**
 * A self-segmentation question of the segmentation JSON: its id, title and description, and the
 * options a fan may pick to say which segments they belong to.
 */
class SelfSegmentationItem(json: JSONObject) : Serializable {

    class Option(json: JSONObject) : Serializable {
        val id: String = json.optString("id")
        val label: String = json.optString("label")
        val imageUrl: String = json.optString("imageUrl")
    }

    val id: String = json.optString("id")
    val title: String = json.optString("title")
    val description: String = json.optString("description")
    val options: List<Option> = json.optJSONArray("options")?.let { array ->
        (0 until array.length()).map { Option(array.getJSONObject(it)) }
    } ?: emptyList()
}

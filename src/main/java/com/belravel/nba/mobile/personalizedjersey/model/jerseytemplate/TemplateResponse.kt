/*
 * Holds the jersey server's JSON answer as Gson reads it: a list of templates, each with an id, a
 * name and an image URL, all empty until set.
 */
package com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The jersey templates a personalized jersey card offers. */
class TemplateResponse : Serializable {
    @SerializedName("templates")
    val templates: List<Template> = emptyList()

    class Template : Serializable {
        @SerializedName("id")
        val id: String = ""

        @SerializedName("name")
        val name: String = ""

        @SerializedName("imageUrl")
        val imageUrl: String = ""
    }
}

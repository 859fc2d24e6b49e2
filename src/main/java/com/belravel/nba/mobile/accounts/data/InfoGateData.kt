package com.belravel.nba.mobile.accounts.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An info-gate (SSO profile) form, filled by Gson from JSON: its pages, each with its fields and
 * how the form's header shows (a completion progress bar with its prompt, and whether the form
 * collapses under the header, collapsed at first or not).
 */
class InfoGateData : Serializable {

    @SerializedName("pages")
    val pages: List<Page> = ArrayList()

    class Page : Serializable {
        @SerializedName("meta")
        val meta: Meta = Meta()

        @SerializedName("fields")
        val fields: List<InfoGateFieldData> = ArrayList()

        class Meta : Serializable {
            @SerializedName("progressBarEnabled")
            val progressBarEnabled: Boolean = false

            @SerializedName("progressPrompt")
            val progressPrompt: String? = null

            @SerializedName("collapsable")
            val collapsable: Boolean = false

            @SerializedName("collapseByDefault")
            val collapseByDefault: Boolean = false
        }
    }
}

/*
 * Holds the country list that Gson reads from JSON: a list of entries, each wrapping one country
 * with its id and name. The setters are private, so only Gson fills the values.
 */
package com.belravel.nba.mobile.accounts.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The country list (country_path), filled by Gson from JSON.
 */
class CountryData : Serializable {

    @SerializedName("countries")
    var countries: ArrayList<Countries>? = null
        private set

    class Countries : Serializable {
        @SerializedName("country")
        lateinit var country: Country
            private set
    }

    class Country : Serializable {
        @SerializedName("countryID")
        var countryID: String = ""
            private set

        @SerializedName("countryName")
        var countryName: String = ""
            private set
    }
}

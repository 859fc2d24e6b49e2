/*
 * Holds country opt-in configuration parsed by Gson from JSON keys named in @SerializedName, and
 * is Serializable so it can travel in intents or bundles. Setters are private, so values come only
 * from deserialization. The checkbox flags are read through functions that supply defaults when a
 * key is missing from the JSON.
 */
package com.belravel.nba.mobile.accounts.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CountryOptInData: Serializable {

    @SerializedName("configurations")
    var countryOptIns: ArrayList<CountryOptIn>? = null
        private set

    @SerializedName("metadata")
    var metaData: MetaData? = null
        private set

    /**
     * One configuration entry; the countries list holds the country strings it applies to.
     */
    class CountryOptIn  : Serializable {
        @SerializedName("descriptionHTML")
        var countryDescriptionHTML: String? = null
            private set

        @SerializedName("descriptionText")
        var countryDescriptionText: String? = null
            private set

        @SerializedName("optInErrorMessage")
        var optInErrorMessage: String? = null
            private set

        @SerializedName("optInErrorTitle")
        var optInErrorTitle: String? = null
            private set

        /**
         * The three raw checkbox flags stay null when absent and are exposed only through the
         * functions below.
         */
        @SerializedName("checkboxIsMandatory")
        private var checkboxIsMandatory: Boolean? = null

        @SerializedName("checkboxDefaultValue")
        private var checkboxDefaultValue: Boolean? = null

        @SerializedName("showCheckbox")
        private var showCheckbox: Boolean? = null

        @SerializedName("countries")
        var countries: ArrayList<String>? = null
            private set

        /**
         * A missing flag hides the checkbox.
         */
        fun showOptInsCheckBox(): Boolean {
            return showCheckbox?:false
        }

        /**
         * A missing default leaves the checkbox checked.
         */
        fun optInsCheckBoxDefaultValue(): Boolean {
            return checkboxDefaultValue?:true
        }

        /**
         * A missing flag makes the checkbox required.
         */
        fun optInsCheckBoxIsMandatory(): Boolean {
            return checkboxIsMandatory?:true
        }
    }

    class MetaData : Serializable {
        /**
         * Name of the profile key under which the checkbox choice is stored.
         */
        @SerializedName("checkboxProfileKey")
        var checkBoxProfileKey: String? = null
            private set
    }
}

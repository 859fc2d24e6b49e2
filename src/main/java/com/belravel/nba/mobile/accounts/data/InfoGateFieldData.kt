package com.belravel.nba.mobile.accounts.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One field of an info-gate (SSO profile) form, filled by Gson from JSON: the profile key it
 * edits, its type ("action", "address", "date", "dropdown", "rawtext", "phone", "seating",
 * "checkbox" ...), how it is labelled and validated, and, for address and seating fields, the
 * profile keys of each part.
 */
class InfoGateFieldData : Serializable {

    @SerializedName("key")
    val key: String = ""

    @SerializedName("type")
    val type: String = ""

    @SerializedName("subtype")
    val subtype: String = ""

    /** The profile segment the field's value is read from, and the one it is saved to. */
    @SerializedName("readSegment")
    val readSegment: String = ""

    @SerializedName("writeSegment")
    val writeSegment: String = ""

    @SerializedName("title")
    val title: String? = null

    @SerializedName("mandatory")
    val mandatory: Boolean = false

    @SerializedName("editable")
    val editable: Boolean = true

    @SerializedName("checked")
    val checked: Boolean? = null

    @SerializedName("inverted")
    val inverted: Boolean = false

    @SerializedName("deeplink")
    val deeplink: String? = null

    @SerializedName("defaultCountry")
    val defaultCountry: String? = null

    /** The form row the field sits in; fields of one row stand side by side. */
    @SerializedName("row")
    val row: Int? = null

    /** The field's share of the form's completion (0 to 1) once it has a value. */
    @SerializedName("weight")
    val weight: Double = 0.0

    @SerializedName("hiddenKeys")
    val hiddenKeyList: List<String> = ArrayList()

    @SerializedName("options")
    val options: List<Option> = ArrayList()

    @SerializedName("validation")
    val validation: Validation? = null

    @SerializedName("keys")
    val keys: Keys = Keys()

    class Option : Serializable {
        @SerializedName("name")
        val name: String = ""

        @SerializedName("value")
        val value: String = ""
    }

    class Validation : Serializable {
        @SerializedName("regex")
        val regex: String? = null

        @SerializedName("errorMessage")
        val errorMessage: String? = null

        @SerializedName("minAge")
        val minAge: Int? = null

        @SerializedName("allowedCountries")
        val allowedCountries: AllowedValues? = null

        @SerializedName("allowedStates")
        val allowedStates: AllowedValues? = null
    }

    class AllowedValues : Serializable {
        @SerializedName("elements")
        val elements: List<String>? = null
    }

    /** The profile keys of an address's or a seat's parts ("" when the form has no such part). */
    class Keys : Serializable {
        @SerializedName("street1")
        val street1: String = ""

        @SerializedName("street2")
        val street2: String = ""

        @SerializedName("city")
        val city: String = ""

        @SerializedName("state")
        val state: String = ""

        @SerializedName("zip")
        val zip: String = ""

        @SerializedName("country")
        val country: String = ""

        @SerializedName("section")
        val section: String = ""

        @SerializedName("row")
        val row: String = ""

        @SerializedName("seat")
        val seat: String = ""
    }
}

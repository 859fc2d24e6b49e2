/*
 * Parses the bundled countries.json asset into country models. It first maps each country code to
 * its states, then attaches those states to each country by its code.
 */
package com.belrelia.sdk.ui.source

import android.content.Context
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSState
import com.google.gson.JsonParser
import org.koin.core.annotation.Factory

@Factory
class LocalCountriesSource(
    private val context : Context,
) {

    fun getCountries(): List<AXSCountry> {
        // The asset is read on every call, and use closes the reader even when parsing throws.
        return context.assets.open("countries.json").bufferedReader().use { reader ->
            val json = JsonParser.parseReader(reader).asJsonObject

            // State groups, each listing the country codes it applies to
            val allStates = json.get("states").asJsonArray.map { it.asJsonObject }

            // Build country code -> states map
            val stateMap: Map<String, List<AXSState>> = allStates
                .flatMap { stateObj ->
                    val countryCodes = stateObj.get("countries").asJsonArray
                        .map { it.asString }
                    val states = stateObj.get("states").asJsonArray
                        .map { it.asJsonObject }
                        .map { AXSState(it.get("value").asString, it.get("label").asString) }
                    // Each code in a group gets that group's whole list. For a repeated code,
                    // toMap keeps the last group's list, so a group listing US and CA with two
                    // states maps both codes to those two states.
                    countryCodes.map { code -> code to states }
                }
                .toMap()

            json.get("countries").asJsonArray
                .map { it.asJsonObject }
                .map { country ->
                    val code = country.get("code").asString
                    // A country whose code is in no group gets an empty list.
                    AXSCountry(
                        code = code,
                        value = country.get("value").asString,
                        label = country.get("label").asString,
                        states = stateMap[code] ?: emptyList(),
                    )
                }
        }
    }
}

/*
 * Converts the Gson JSON tree of supported locales into CountriesData, with one CountryData per
 * country key. Each country object supplies its own URLs and integer feature flags. Every nested
 * key shaped like a locale code becomes a LocaleData with its own URLs and an optional
 * GlobalHeaderData built from its global_header object. Missing required strings make the whole
 * call throw, while optional fields fall back to null, false or empty.
 */
package com.belrelia.sdk.regions.api

import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.utils.tryOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class LocalesDeserializer : JsonDeserializer<CountriesData> {
    /**
     * Reads the root's supported_locales object, keeps only entries whose value is a JSON object,
     * and maps each one to a CountryData under the same key; a root without that object throws.
     */
    override fun deserialize(root: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): CountriesData {
        // Extract supported_locales from JSON
        val supportedLocales = root.asJsonObject.get("supported_locales").asJsonObject

        // Flatten structure to list of pairs (country key, country JSON object) where possible
        val localesWithData: List<Pair<String, JsonObject>> = supportedLocales
            .entrySet()
            .mapNotNull { (k, v) -> (v as? JsonObject)?.let { k to it } }

        // Map to Country entries
        val countryToSubCountries = localesWithData.associate { (locale, values) ->
            val privacyPolicy = values["privacy_policy"].asString
            // privacy_policy and terms_conditions are read with asString on the raw element, so a
            // missing or null value throws and fails the entire deserialization, not just this
            // country.
            val termsConditions = values["terms_conditions"].asString
            val purchaseAgreement = values.optString("purchase_agreement")
            val optOutPersonalInfo: String? = values.optString("opt_out_personal_info")
            // Integer flags are true only for the value 1, so 0, 2 or any other value gives false.
            val isMobile = values.optInt("isMobile") == 1
            val helpUrl : String? = values.optString("help_support")
            val imprinturl : String? = values.optString("imprint")
            val enableTrueUpgrades = values.optInt("enableTrueUpgrades") == 1
            val webviewLoginV3 = values.optInt("webviewLoginV3") == 1
            val webviewLoginV3app = values.optInt("webviewLoginV3app") == 1

            val eventRegistrationMessage: String? = values.optString("eventRegistrationMessage")
            val shouldHideSell = values.optInt("shouldHideSell") == 1
            val dayOfEventPopup = values.optInt("dayOfEventPopup") == 1

            val enableTransferClaimV2 = values.optInt("enableTransferClaimV2") == 1

            val eTicketContextIds: String? = values.optString("eTicketContextIds")
            // Splits the comma list and trims each part, so "a, b,a" yields {"a", "b"}; null
            // yields an empty set, while an empty string yields a set holding one empty string.
            val eTicketContextSet: Set<String> = eTicketContextIds?.split(",")?.map { it.trim() }?.toSet() ?: emptySet()

            // Only keys that match LOCALE_REGEX in full count as sub-locales, so "de-DE" qualifies
            // but "de-de" or "deu-DE" does not, and flag or URL keys never match.
            val subCountries = values.keySet()
                // Check if the key matches the pattern of a subCountry (e.g., "de-DE", "ad-AD")
                .filter { key -> LOCALE_REGEX.matches(key) }
                .mapNotNull { key ->
                    tryOrNull {
                        // asJsonObject throws for a non-object value; tryOrNull wraps the call and
                        // mapNotNull drops null results, so such keys are left out.
                        key to values[key].asJsonObject
                    }
                }.toMap()

            locale to CountryData(
                privacyPolicyUrl = privacyPolicy,
                termsConditionsUrl = termsConditions,
                purchaseAgreementUrl = purchaseAgreement,
                optOutUrl = optOutPersonalInfo,
                isMobile = isMobile,
                helpUrl=helpUrl,
                imprintUrl=imprinturl,
                trueUpgradesEnabled = enableTrueUpgrades,
                sdkWebLoginEnabled = webviewLoginV3,
                appWebLoginEnabled = webviewLoginV3app,
                eventRegistrationMessage = eventRegistrationMessage,
                shouldHideSell = shouldHideSell,
                dayOfEventPopupEnabled = dayOfEventPopup,
                transferToTextEnabled = enableTransferClaimV2,
                eTicketContextIds = eTicketContextSet,
                locales = subCountries.mapValues { locale ->
                    val ppUrl = locale.value["privacy_policy"].asString
                    // Each sub-locale must also carry both required URLs; if either is missing,
                    // the whole parse fails here.
                    val tcUrl = locale.value["terms_conditions"].asString
                    val purchaseAgreementUrl = locale.value.optString("purchase_agreement")
                    val helpUrl = locale.value.optString("help_support")
                    val imprintUrl = locale.value.optString("imprint")

                    // The header is built only when optJsonObject returns a non-null
                    // global_header; its enabled key is read with asBoolean and must be present,
                    // text fields default to empty strings and the interstitial flag defaults to
                    // false.
                    LocaleData(
                        privacyPolicyUrl = ppUrl,
                        termsConditionsUrl = tcUrl,
                        purchaseAgreementUrl = purchaseAgreementUrl,
                        helpUrl = helpUrl,
                        imprintUrl = imprintUrl,
                        headerData = locale.value.optJsonObject("global_header")
                            ?.let { json ->
                                GlobalHeaderData(
                                    enabled = json["enabled"].asBoolean,
                                    headerText = json.optString("header_text").orEmpty(),
                                    description = json.optString("description").orEmpty(),
                                    ctaText = json.optString("cta_text").orEmpty(),
                                    ctaUrl = json.optString("cta_href").orEmpty(),
                                    interstitialUrl = json.optString("mobile_interstitial_link"),
                                    interstitialEnabled = json.optBoolean("mobile_interstitial_enabled") ?: false
                                )
                            }
                    )
                },

                rootDetectionEnabled = values.optInt("steel") == 1,
                paymentsMenuEnabled = values.optInt("enablePaymentMethods") == 1,
                switchFromBatchApi = values.optInt("switchFromBatch") == 1,
                showMaintenanceMessage = values.optInt("showMaintenaceMessage") == 1,
                maintenanceMessage = values.optString("maintenanceMessage"),
                accessibilityStatement = values.optString("accessibility_statement"),
                enableBreakCache = values.optInt("enableBC") == 1,
            )
        }

        // Keys are kept exactly as they appear in supported_locales, so lookups must use those
        // same strings.
        return CountriesData(
            countries = countryToSubCountries
        )
    }

    companion object {
        /**
         * The ranges are ASCII letters only, and Regex.matches requires the whole key to fit, so
         * "en-GBx" is rejected.
         */
        private val LOCALE_REGEX = Regex("[a-z]{2}-[A-Z]{2}")
    }
}

/*
 * Describes each supported region as an enum constant with its id, country code, feature flags and
 * currency, and builds formatters from those values. Date formats use a locale found from the
 * country code, number formats pick a locale by constant, and companion lookups map an id, locale
 * or country code to a constant with a fallback.
 */
package com.belrelia.sdk.shared.models

import android.text.format.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.Serializable

/**
 * The displayName parameter falls back to countryCode, so it is empty for constants without one.
 */
@Serializable
enum class AXSRegionData(val regionId: String, val countryCode: String = "", val isFlashSupported: Boolean = false,
    val isBioAuthSupported: Boolean = false, val usesMetricSystem: Boolean = true, val usesNumberGrouping: Boolean = false, val isInEU: Boolean = false,
    val currencyCode: String = "USD", val aboutAxsUrl: String = "https://solutions.belrelia.com/about/", val patentsUrl: String = "https://solutions.belrelia.com/patents/",
    val axsWebUrl: String = "https://www.belrelia.com/",
    val distilHelpUrl: String = "https://support.belrelia.com/hc/en-us/articles/360016420459-I-can-t-access-axs-com-or-I-can-t-log-into-my-AXS-account-What-should-I-do-",
    val displayName:String = countryCode) {
    /**
     * UNKNOWN and VEGAS keep the empty country code, which matters to every contains-based lookup
     * below.
     */
    UNKNOWN(regionId = "-1", isFlashSupported = true, isBioAuthSupported = true),
    US(regionId = "1", countryCode = "US",  isFlashSupported = true, isBioAuthSupported = true, usesMetricSystem = false, currencyCode = "USD"),
    UK(regionId = "2", countryCode = "GB", isFlashSupported = true, usesMetricSystem = false, currencyCode = "GBP", aboutAxsUrl = "https://solutions.belrelia.com/uk/", axsWebUrl = "https://www.belrelia.com/uk",
            distilHelpUrl = "https://support.belrelia.com/hc/en-gb/articles/360016408960-I-can-t-access-axs-com-or-I-can-t-log-into-my-AXS-account-What-should-I-do-", displayName = "UK"),
    SE(regionId = "3", countryCode = "SE", isInEU = true, currencyCode = "SEK", aboutAxsUrl = "https://solutions.belrelia.com/sv/"),
    JP(regionId = "4", countryCode = "JP",  currencyCode = "JPY", aboutAxsUrl = "https://solutions.belrelia.com/ja/jp/", axsWebUrl = "https://www.belrelia.com/jp"),
    VEGAS(regionId = "5"),
    CA(regionId = "7", countryCode = "CA", isFlashSupported = true, currencyCode = "CAD"),
    AU(regionId = "8", countryCode = "AU", isFlashSupported = true, currencyCode = "AUD"),
    NZ(regionId = "9", countryCode = "NZ", isFlashSupported = true, currencyCode = "NZD"),
    DE(regionId = "10", countryCode = "DE", isFlashSupported = true, usesNumberGrouping = true, isInEU = true, currencyCode = "EUR"),
    FR(regionId = "11", countryCode = "FR", isFlashSupported = true, usesNumberGrouping = true, isInEU = true, currencyCode = "EUR");

    fun getCurrencyFormat(currencyCode: String? = null): CurrencyFormat {
        // An explicit code, such as EUR, overrides the region's own; Currency.getInstance throws
        // for a code it does not know.
        return CurrencyFormat(Currency.getInstance(currencyCode ?: this.currencyCode), this)
    }

    private fun getLocaleFromCountryCode() : Locale {
        val countryCode = this.countryCode.trim().uppercase()
        // An empty country code matches the first available locale with no country; a code no
        // locale has, such as XX, becomes English with that country.
        return Locale.getAvailableLocales().firstOrNull { it.country.equals(countryCode, ignoreCase = true) } ?: Locale("en", countryCode)
    }

    private fun getBestDateFormat(dateFormat: String): String {
        // The argument is a field skeleton that the platform reorders and punctuates for the
        // locale.
        return DateFormat.getBestDateTimePattern(getLocaleFromCountryCode(), dateFormat)
    }

    fun getDateFormat(dateFormat: String = "yyyyMMdd", forceUTC: Boolean = false) : SimpleDateFormat {
        val format =  SimpleDateFormat(getBestDateFormat(dateFormat), getLocaleFromCountryCode())
        if (forceUTC) {
            // Without forceUTC the formatter uses the device's default time zone.
            format.timeZone = TimeZone.getTimeZone("UTC")
        }
        return format
    }

    /**
     * Returns a formatted number based on this region
     */
    fun formatNumber(n: Float): String? {
        // Only UK and SE get their own symbols; DE and FR use US separators.
        val locale = when (this) {
            UK -> Locale.UK
            SE -> Locale("sv", "SE")
            else -> Locale.US
        }
        val formatter = DecimalFormat.getInstance(locale) as DecimalFormat
        // With US symbols, 1234.5 gives 1,234.5 for DE but 1234.5 for US.
        formatter.isGroupingUsed = usesNumberGrouping
        return try {
            formatter.format(n)
        } catch (_: Exception) {
            null
        }
    }

    companion object {
        private val DEFAULT_REGION = UNKNOWN
        private val DEFAULT_DEVICE_REGION = US

        fun fromRegionId(regionId: String): AXSRegionData {
            // Ids match exactly; an absent id such as 6 yields UNKNOWN.
            return AXSRegionData.values().firstOrNull { it.regionId == regionId } ?: DEFAULT_REGION
        }

        fun fromLocale(locale: Locale): AXSRegionData {
            // A locale with an empty country matches UNKNOWN first, since any string contains the
            // empty string; an unmatched country gives US.
            return AXSRegionData.values().firstOrNull { it.countryCode.contains(locale.country) } ?: DEFAULT_DEVICE_REGION
        }

        fun fromCountryCode(code: String): AXSRegionData {
            // Matching is case-sensitive and partial: G finds UK through GB, while us finds
            // nothing and returns US.
            return AXSRegionData.values().firstOrNull { it.countryCode.contains(code) } ?: DEFAULT_DEVICE_REGION
        }

        fun getCurrent(): AXSRegionData {
            return fromLocale(Locale.getDefault())
        }

        /** The device's region, as [getCurrent] gives it. */
        @get:JvmName("current")
        val current: AXSRegionData
            get() = getCurrent()
    }

}

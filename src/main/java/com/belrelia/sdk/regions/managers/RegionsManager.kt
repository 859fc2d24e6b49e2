package com.belrelia.sdk.regions.managers

import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.regions.api.CountriesData
import com.belrelia.sdk.regions.api.CountryData
import com.belrelia.sdk.regions.api.LocaleDataProvider
import com.belrelia.sdk.regions.api.LocalesRepository
import com.belrelia.sdk.regions.cache.CacheManager
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSRegionData
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

/**
 * Region and locale manager.
 *
 * Provides synchronous region/locale resolution and supported locales fetching.
 *
 * Supported locales are backed by a `MutableStateFlow` for reactive observation
 * via [supportedLocales] and [getSupportedLocalesFlow].
 */
@Single
class RegionsManager(
    private val repository: LocalesRepository,
    private val cache: CacheManager
) : BaseManager() {

    // ── State ───────────────────────────────────────────────────────────

    /**
     * Supported locales data as a `StateFlow`, backed by cache for immediate availability.
     * Initialized from cache if available; updated when [getSupportedLocales] fetches fresh data.
     */
    private val _supportedLocales = MutableStateFlow(cache.getSupportedLocales())

    /** Supported locales as a `StateFlow<CountriesData?>` for reactive observation. */
    val supportedLocales: StateFlow<CountriesData?> = _supportedLocales.asStateFlow()

    /** Current region data as a Flow. */
    val currentFlow: Flow<AXSRegionData> = flowOf(AXSRegionData.getCurrent())

    /**
     * The current device region.
     *
     * Reads from [AXSRegionData.getCurrent].
     */
    val current: AXSRegionData
        get() = AXSRegionData.getCurrent()

    /**
     * Result of [getSupportedLocales]: the full region map and the legal data
     * for the device's current locale.
     *
     * @property countries Full region map keyed by country code.
     * @property currentLocaleData Legal data matched to the device's current locale,
     *   with fallback to US/en-US defaults.
     */
    data class SupportedLocales(
        val countries: Map<String, CountryData>,
        val currentLocaleData: AXSLegalData
    )

    /**
     * Fetches supported locales from the API with cache-first strategy.
     *
     * Returns cached data immediately if available and [allowCache] is `true`.
     * Otherwise fetches from the API and caches the result.
     *
     * @param allowCache Whether to return cached data if available. Defaults to `true`.
     * @return An [AXSPendingResult] resolving to [SupportedLocales].
     */
    fun getSupportedLocales(allowCache: Boolean = true): AXSPendingResult<SupportedLocales> {
        return AXSPendingResult {
            // The cache is read even when allowCache is false; takeIf then discards the value, so
            // the fetch below always runs in that case.
            val cached = cache.getSupportedLocales()?.takeIf { allowCache }
            val result = if (cached != null) {
                Result.success(cached)
            } else {
                val apiResult = repository.getSupportedLocales().execute().toResult()
                // onSuccess returns the same Result, so a failed fetch passes through unchanged
                // and leaves both the cache and the state flow as they were.
                apiResult.onSuccess { data ->
                    cache.setSupportedLocales(data)
                    // Only a fresh fetch pushes to the state flow. A cache hit returns without
                    // emitting, so collectors keep whatever value they already hold.
                    _supportedLocales.value = data
                }
            }

            // A failure skips this mapping and reaches the caller as is. Only a success resolves
            // legal data for the device locale.
            result.map { data ->
                val currentLocaleData = pickCurrentRegion(data)
                SupportedLocales(
                    countries = data.countries,
                    currentLocaleData = currentLocaleData
                )
            }
        }
    }

    /**
     * Returns region data for the given region synchronously from the cache.
     *
     * Searches cached [CountriesData] by matching the region's country code
     * against country map keys. Falls back to US/en-US defaults.
     *
     * @param region The [AXSRegionData] to look up.
     * @return The matched [AXSLegalData], or `null` if no cached data exists.
     */
    fun getSupportedLocales(region: AXSRegionData): AXSLegalData? {
        // This returns null only when nothing is cached. Otherwise pickRegion always yields a
        // value, at worst DEFAULT_LEGAL_DATA.
        val data = cache.getSupportedLocales() ?: return null
        return pickRegion(data, region) ?: pickRegion(data, DEFAULT_REGION)
    }

    /**
     * Returns a [Flow] of region data for the given region.
     *
     * Collects from [_supportedLocales] and maps each non-null emission via
     * [pickRegion]. Only emits when data is available.
     *
     * @param region The [AXSRegionData] to look up.
     * @return A [Flow] of [AXSLegalData] that emits on each locale data update.
     */
    fun getSupportedLocalesFlow(region: AXSRegionData): Flow<AXSLegalData> {
        // As a StateFlow source, this emits the latest non-null value immediately on collection
        // and again after each fresh fetch. Values equal to the previous one are not re-emitted.
        return _supportedLocales.filterNotNull().map { data ->
            pickRegion(data, region)
        }
    }

    /**
     * Returns legal data for the device's current locale.
     *
     * Shortcut for `getSupportedLocales(AXSRegionData.getCurrent())`.
     * Falls back to US/en-US defaults if no match is found.
     *
     * @return The [AXSLegalData] for the current locale, or `null` if no cached data exists.
     */
    fun getCurrentLocaleData(): AXSLegalData? =
        getSupportedLocales(AXSRegionData.getCurrent())

    /**
     * Returns legal data for the default US/en-US region.
     *
     * Shortcut for `getSupportedLocales(AXSRegionData.US)`.
     *
     * @return The [AXSLegalData] for US/en-US, or `null` if no cached data exists.
     */
    fun getDefaultLocaleData(): AXSLegalData? =
        getSupportedLocales(DEFAULT_REGION)

    /**
     * Returns the help center URL for the current or default region.
     *
     * Checks the current region first, then falls back to the default US/en-US region.
     *
     * @return The help center URL, or `null` if not available for any region.
     */
    fun getHelpUrl(): String? =
        getCurrentLocaleData()?.helpUrl ?: getDefaultLocaleData()?.helpUrl

    // ── Private ─────────────────────────────────────────────────────────

    /**
     * Picks the [AXSLegalData] for the device's current country and locale.
     *
     * Looks up the device's current country (from `Locale.getDefault().country`)
     * and locale (from `Locale.getDefault().toLanguageTag()`) in the countries map.
     * Falls back to US/en-US if no match is found.
     *
     * @param data The fetched [CountriesData] from the API or cache.
     * @return The matched [AXSLegalData].
     */
    private fun pickCurrentRegion(data: CountriesData): AXSLegalData {
        // This reads the JVM default locale at call time. It can differ from
        // AXSRegionData.getCurrent(), which the synchronous lookups use.
        val jvmLocale = Locale.getDefault()
        val currentCountry = jvmLocale.country
        // toLanguageTag gives a hyphenated tag such as "en-US", the same form as DEFAULT_LOCALE.
        // Locale.toString would give "en_US" and miss.
        val currentLocale = jvmLocale.toLanguageTag()

        // This matches on the exact country key. pickRegion instead does a containment match.
        val country = data.countries[currentCountry]
        // CountryData serves as its own LocaleDataProvider. When the exact language tag is missing
        // (for example device "fr-US" with only an "en-US" entry), the country-level fields are
        // used.
        val currentRegion = country?.let { mapToRegionData(it, it.locales[currentLocale] ?: it) }

        // Once the country matches, this returns even without a locale match. The US fallback
        // applies only when the country key is absent.
        if (currentRegion != null) return currentRegion

        // Fallback to US defaults
        val defaultCountry = data.countries[DEFAULT_COUNTRY]
        val fallback = defaultCountry?.let { mapToRegionData(it, it.locales[DEFAULT_LOCALE] ?: it) }

        // This is reached only when neither the device country nor "US" is in the map. All fields
        // then keep AXSLegalData's defaults.
        return fallback ?: DEFAULT_LEGAL_DATA
    }

    /**
     * Looks up a region in the countries map by selecting the countries whose key
     * is contained in the region's country code.
     *
     * Selects the first matching country (falls back to US) and its first locale
     * (falls back to en-US, then to country-level data).
     *
     * @param data The fetched [CountriesData] from the API or cache.
     * @param region The [AXSRegionData] whose country code is used for matching.
     * @return The matched [AXSLegalData].
     */
    internal fun pickRegion(data: CountriesData, region: AXSRegionData): AXSLegalData {
        // A key matches when it appears anywhere inside the region's country code, not only on
        // equality. If several keys match, map iteration order decides which one wins.
        val candidates = data.countries.filterKeys { region.countryCode.contains(it) }

        // The device language tag is looked up within the first matching country's locale entries.
        val country = candidates.values.firstOrNull()
            ?: data.countries[DEFAULT_COUNTRY]
            ?: return DEFAULT_LEGAL_DATA
        // Select the device locale, then en-US, then the first locale, then country-level data
        val locale = country.locales[Locale.getDefault().toLanguageTag()]
            ?: country.locales[DEFAULT_LOCALE]
            ?: country.locales.values.firstOrNull()
        // With no locale entry, the country object supplies the locale-level fields as well.
        return locale?.let { mapToRegionData(country, it) } ?: mapToRegionData(country, country)
    }

    /**
     * Maps combined country and locale data into a flat [AXSLegalData].
     *
     * Locale-level fields (privacy, TOS, purchase URLs, help, imprint) are used;
     * help and imprint fall back to country-level values when absent. The opt-out URL
     * and feature flags come from the country.
     *
     * @param country The country object for country-level fields.
     * @param locale The locale object for locale-level fields.
     * @return A fully populated [AXSLegalData].
     */
    private fun mapToRegionData(
        country: CountryData,
        locale: LocaleDataProvider
    ): AXSLegalData {
        return AXSLegalData(
            privacyUrl = locale.privacyPolicyUrl,
            termsUrl = locale.termsConditionsUrl,
            purchaseAgreementUrl = locale.purchaseAgreementUrl,
            optOutUrl = country.optOutUrl,
            helpUrl = locale.helpUrl ?: country.helpUrl,
            imprintUrl = locale.imprintUrl ?: country.imprintUrl,
            globalHeaderData = locale.headerData?.let {
                // Both the header and the interstitial data are built from headerData. When it is
                // absent, both are null.
                AXSLegalData.GlobalHeaderData(
                    enabled = it.enabled,
                    headerText = it.headerText,
                    description = it.description,
                    ctaText = it.ctaText,
                    ctaUrl = it.ctaUrl
                )
            },
            interstitialData = locale.headerData?.let {
                AXSLegalData.InterstitialData(
                    url = it.interstitialUrl,
                    enabled = it.interstitialEnabled
                )
            },
            appleEventRegistrationMessage = country.eventRegistrationMessage,
            trueUpgradesEnabled = country.trueUpgradesEnabled,
            dayOfEventPopupEnabled = country.dayOfEventPopupEnabled,
            sdkWebLoginEnabled = country.sdkWebLoginEnabled,
            appWebLoginEnabled = country.appWebLoginEnabled,
            restrictedETicketContext = country.eTicketContextIds,
            transferToTextEnabled = country.transferToTextEnabled,
            rootDetectionEnabled = country.rootDetectionEnabled,
            paymentsMenuEnabled = country.paymentsMenuEnabled,
            switchFromBatchApi = country.switchFromBatchApi,
            showMaintenanceMessage = country.showMaintenanceMessage,
            maintenanceMessage = country.maintenanceMessage,
            accessibilityStatement = country.accessibilityStatement,
            enableBreakCache = country.enableBreakCache
        )
    }

    companion object {
        /**
         * The country and locale keys must match the exact spelling of the keys in
         * CountriesData.countries and CountryData.locales.
         */
        private const val DEFAULT_COUNTRY = "US"
        private const val DEFAULT_LOCALE = "en-US"

        private val DEFAULT_REGION = AXSRegionData.US

        /** Default empty [AXSLegalData] used when no region data is available. */
        private val DEFAULT_LEGAL_DATA = AXSLegalData()
    }
}

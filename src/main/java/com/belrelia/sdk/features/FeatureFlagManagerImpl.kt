package com.belrelia.sdk.features

import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.regions.api.CountryData
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSRegionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single
import kotlin.jvm.java
import kotlin.reflect.KClass

/**
 * One shared instance, so every caller sees the same state and feature list.
 */
@Single
internal class FeatureFlagManagerImpl(
    private val regionsManager: RegionsManager,
    private val appInfoManager: AppInfoManager
) : FeatureFlagManager {

    /**
     * A regional flag with JP as its only region, used before any locale data arrives.
     */
    companion object {
        // NOTE: hideSellButton is also set as a default feature,
        //       so it is available before the supported locales are loaded
        private val defaultFeatures: List<FeatureFlag<*>> = listOf(
            FeatureFlag.HideSellButton(setOf(AXSRegionData.JP))
        )
    }

    /**
     * Holds the defaults until the first successful init, so isFeatureEnabled and getFeatureData
     * answer before, or without, a successful load.
     */
    private val _supportedFeatures = MutableStateFlow(defaultFeatures)
    /**
     * Starts in Loading even though the default features are already readable.
     */
    private val _state = MutableStateFlow<FeatureFlagManager.State>(FeatureFlagManager.State.Loading)
    override val state: StateFlow<FeatureFlagManager.State> = _state.asStateFlow()
    /**
     * Built on a StateFlow, so new collectors get the current list at once, starting with the
     * defaults.
     */
    override val features: Flow<FeatureFlagManager.Features> = _supportedFeatures.map { FeatureFlagManager.Features(it) }

    suspend fun init() {
        // Every call resets to Loading, even after an earlier Loaded, while the previous feature
        // list stays readable until the request finishes.
        _state.value = FeatureFlagManager.State.Loading
        // Initializers run in this order and mapNotNull drops the disabled ones, so the loaded
        // list holds at most one flag per initializer. Brand, hide-sell and true-upgrade come from
        // regional, which never returns null, so they are always present after a load.
        regionsManager.getSupportedLocales(false).execute().map { locales ->
            listOf(
                ::initBranding,
                ::initRestrictedBranding,
                ::initAppleRegistration,
                ::initHideSell,
                ::initTrueUpgrade,
                ::initDayOfEventPopup,
                ::initWebLogin,
                ::initRootDetection,
                ::initTransferToText,
                ::initHyperwalletBankAccount,
                ::initAccountPayments,
                ::initSearchApi,
                ::initBreakCache,
                ::initMaintenanceBanner
            ).mapNotNull { initializer -> initializer(locales) }
        }.onSuccess {
            // Replaces the whole list, so the default JP HideSellButton is dropped. initHideSell
            // always yields a flag, even with an empty region set, so the loaded list still
            // carries HideSellButton.
            _supportedFeatures.value = it
            // Set after the features so anyone reacting to Loaded already sees the new list.
            _state.value = FeatureFlagManager.State.Loaded
        }.onFailure {
            // The feature list is left untouched here, so callers keep the defaults or the last
            // successfully loaded list.
            _state.value = FeatureFlagManager.State.Failed
        }
    }

    // LIST OF FEATURES SUPPORTED BY THE SDK

    // Brand Barcodes
    private fun initBranding(locales: RegionsManager.SupportedLocales)
        = Feature.regional(locales, CountryData::isMobile) { FeatureFlag.BrandBarcode(it) }

    /**
     * Gives no flag when the set is null or empty.
     */
    private fun initRestrictedBranding(locales: RegionsManager.SupportedLocales)
        = Feature.set(locales, AXSLegalData::restrictedETicketContext) { FeatureFlag.RestrictedETicketContexts(it) }

    // Apple Event Registration
    private fun initAppleRegistration(locales: RegionsManager.SupportedLocales)
        = Feature.string(locales, AXSLegalData::appleEventRegistrationMessage, flag = { FeatureFlag.AppleRegistration(it) })

    // Hide Sell Offers
    private fun initHideSell(locales: RegionsManager.SupportedLocales)
        = Feature.regional(locales, CountryData::shouldHideSell) { FeatureFlag.HideSellButton(it) }

    // True Upgrades
    private fun initTrueUpgrade(locales: RegionsManager.SupportedLocales)
        = Feature.regional(locales, CountryData::trueUpgradesEnabled) { FeatureFlag.TrueUpgrade(it) }

    // Day of Event Popup
    private fun initDayOfEventPopup(locales: RegionsManager.SupportedLocales)
        = Feature.conditional(locales, arrayOf(AXSLegalData::dayOfEventPopupEnabled)) { FeatureFlag.DayOfEventPopup }

    // Web Logins
    private fun initWebLogin(locales: RegionsManager.SupportedLocales)
        = Feature.conditional(
            locales,
            arrayOf({ state ->
                if (appInfoManager.isAxsApp()) state.appWebLoginEnabled
                else state.sdkWebLoginEnabled
            })
        ) { FeatureFlag.WebLogin }

    // Root Detection
    private fun initRootDetection(locales: RegionsManager.SupportedLocales)
        = Feature.conditional(locales, arrayOf(AXSLegalData::rootDetectionEnabled)) { FeatureFlag.RootDetection }

    // Transfer Tickets to text
    private fun initTransferToText(locales: RegionsManager.SupportedLocales)
        = Feature.conditional(
            locales,
            arrayOf(AXSLegalData::transferToTextEnabled, { appInfoManager.isAxsApp() })
        ) { FeatureFlag.TransferToText }

    // Hyperwallet US Bank
    private fun initHyperwalletBankAccount(locales: RegionsManager.SupportedLocales)
        = Feature.conditional(locales, arrayOf({ false })) { FeatureFlag.HyperwalletUSBankAccount }

    // Account Payments
    private fun initAccountPayments(locales: RegionsManager.SupportedLocales)
        = Feature.conditional(locales, arrayOf(AXSLegalData::paymentsMenuEnabled)) { FeatureFlag.PaymentsMenuEnabled }

    // Search API
    private fun initSearchApi(locales: RegionsManager.SupportedLocales)
        = Feature.conditional(locales, arrayOf(AXSLegalData::switchFromBatchApi)) { FeatureFlag.SwitchFromBatchApi }
    
    // Break Cache
    private fun initBreakCache(locales: RegionsManager.SupportedLocales)
        = Feature.conditional(locales, arrayOf(AXSLegalData::enableBreakCache)) { FeatureFlag.EnableBreakCache }
    
    // Maintenance Banner
    private fun initMaintenanceBanner(locales: RegionsManager.SupportedLocales)
        = Feature.string(
            locales,
            AXSLegalData::maintenanceMessage,
            AXSLegalData::showMaintenanceMessage,
            { FeatureFlag.MaintenanceBanner(it) }
        )

    // SHARED LOGIC FOR DEFINING FEATURES
    private object Feature {

        /**
         * Base feature definition for features that are simply on or off
         * @param locales The supported locales from the brand hub
         * @param conditions List of conditions that must be met for the feature to be enabled.
         *                   If all of the conditions return true the feature will be enabled.
         *                   Can be just a simple value by specifying `{ true }`
         * @param flag Function that generates the instance of the feature
         */
        fun <T> conditional(
            locales: RegionsManager.SupportedLocales,
            conditions: Array<(AXSLegalData) -> Boolean>,
            flag: () -> FeatureFlag<T>
        ): FeatureFlag<T>? = flag().takeIf { conditions.all { condition -> condition(locales.currentLocaleData) } }

        /**
         * Base feature definition for features that have some string associated with them
         * @param locales The supported locales from the brand hub
         * @param data Function that extracts the string value from the supported locale data
         * @param condition Optional condition that must be met in order for this feature to be enabled.
         *                  Defaults to simply returning true
         * @param flag Function that generates the instance of the feature
         */
        fun string(
            locales: RegionsManager.SupportedLocales,
            data: (AXSLegalData) -> String?,
            condition: (AXSLegalData) -> Boolean = { true },
            flag: (String) -> FeatureFlag<String>
        ): FeatureFlag<String>? = data(
            locales,
            { data(it)?.takeIf { s -> s.isNotBlank() && condition(locales.currentLocaleData) } },
            flag
        )

        /**
         * Base feature definition for features that have a set of values associated with them
         * @param locales The supported locales from the brand hub
         * @param data Function that extracts the values set from the supported locale data
         * @param flag Function that generates the instance of a feature with the extracted values
         */
        fun <T> set(
            locales: RegionsManager.SupportedLocales,
            data: (AXSLegalData) -> Set<T>?,
            flag: (Set<T>) -> FeatureFlag<Set<T>>
        ): FeatureFlag<Set<T>>? = data(
            locales,
            { data(it)?.takeIf { set -> set.isNotEmpty() } },
            flag
        )

        /**
         * Regional features are features that are only active in a set of regions
         * @param locales The supported locales from the brand hub
         * @param selection Used to select whether a feature is enabled for a specific region
         * @param flag Function that generates the instance of a feature with the regions that it's enabled in
         */
        fun <T> regional(
            locales: RegionsManager.SupportedLocales,
            selection: (CountryData) -> Boolean,
            flag: (regions: Set<AXSRegionData>) -> FeatureFlag<T>
        ): FeatureFlag<T> = flag(
            locales.countries.filterValues(selection).keys.map { AXSRegionData.fromCountryCode(it) }.toSet()
        )

        /**
         * Resolves the provided data function and if the output is non-null it creates the feature
         * @param locales The supported locales from the brand hub
         * @param data Function returns some data from the supported locale data. If it returns null the feature is disabled.
         * @param flag Function that generates the instance of the feature
         */
        private fun <T> data(
            locales: RegionsManager.SupportedLocales,
            data: (AXSLegalData) -> T?,
            flag: (T) -> FeatureFlag<T>
        ): FeatureFlag<T>? = data(locales.currentLocaleData)?.run(flag)
    }

    // INTERFACE UTILITY FUNCTIONS
    override fun <Data : Any, T : FeatureFlag<Data>> isFeatureEnabled(cls: KClass<T>): Boolean {
        // Only checks that an instance is present. Regional flags are present even when their
        // region set is empty, so for those the regions in the data must be checked instead.
        return _supportedFeatures.value.filterIsInstance(cls.java).any()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <Data : Any, T : FeatureFlag<Data>> getFeatureData(cls: KClass<T>): Data? {
        // Returns the first instance of the class. The cast is unchecked because the generic Data
        // type is erased at runtime. A null data value comes back as null.
        return _supportedFeatures.value.filterIsInstance(cls.java).firstOrNull()?.data as Data?
    }
}

package com.belrelia.sdk.features

import com.belrelia.sdk.shared.models.AXSRegionData

/**
 * A feature the legal data of the regions turns on, with the data it carries: the regions it is
 * on in, a set of ids, a message, or nothing.
 */
sealed class FeatureFlag<T>(val data: T) {
    /** Brand barcodes, in the regions whose country is marked mobile. */
    class BrandBarcode(regions: Set<AXSRegionData>) : FeatureFlag<Set<AXSRegionData>>(regions)

    /** E-ticket contexts whose tickets show no brand barcode. */
    class RestrictedETicketContexts(contexts: Set<String>) : FeatureFlag<Set<String>>(contexts)

    /** The event registration message to show. */
    class AppleRegistration(message: String) : FeatureFlag<String>(message)

    /** The regions where the sell button is hidden. */
    class HideSellButton(regions: Set<AXSRegionData>) : FeatureFlag<Set<AXSRegionData>>(regions)

    /** The regions where true upgrades are offered. */
    class TrueUpgrade(regions: Set<AXSRegionData>) : FeatureFlag<Set<AXSRegionData>>(regions)

    object DayOfEventPopup : FeatureFlag<Unit>(Unit)
    object WebLogin : FeatureFlag<Unit>(Unit)
    object RootDetection : FeatureFlag<Unit>(Unit)
    object TransferToText : FeatureFlag<Unit>(Unit)
    object HyperwalletUSBankAccount : FeatureFlag<Unit>(Unit)
    object PaymentsMenuEnabled : FeatureFlag<Unit>(Unit)
    object SwitchFromBatchApi : FeatureFlag<Unit>(Unit)
    object EnableBreakCache : FeatureFlag<Unit>(Unit)

    /** The maintenance message to show in a banner. */
    class MaintenanceBanner(message: String) : FeatureFlag<String>(message)
}

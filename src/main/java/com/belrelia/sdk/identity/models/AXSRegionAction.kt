package com.belrelia.sdk.identity.models

/** What the device did at a region, by the code the identity service takes. */
enum class AXSRegionAction(val value: Int) {
    Enter(1),
    Exit(2),
    Dwell(3)
}

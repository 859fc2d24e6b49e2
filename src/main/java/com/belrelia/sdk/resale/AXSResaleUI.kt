package com.belrelia.sdk.resale

import kotlinx.serialization.Serializable

/** The resale plugin's destinations: the resale hub and its active and sold listings. */
object AXSResaleUI {
    @Serializable
    data object Resale
    @Serializable
    data object ActiveListings
    @Serializable
    data object SoldListings
}

package com.belrelia.sdk.payments.ui.shared.address

import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSState

/**
 * What the address form holds: the billing name, the street lines, city, the state chosen from the
 * country's list (or typed as stateName when the country lists none), zip and country.
 */
data class AddressInputState(
    val firstName: String = "",
    val lastName: String = "",
    val address1: String = "",
    val address2: String = "",
    val city: String = "",
    val state: AXSState? = null,
    val stateName: String = "",
    val zip: String = "",
    val country: AXSCountry? = null,
)

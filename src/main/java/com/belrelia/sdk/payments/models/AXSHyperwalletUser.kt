package com.belrelia.sdk.payments.models

import com.belrelia.sdk.shared.models.AXSTime

/**
 * The personal details a Hyperwallet user is created with (the payout account holder).
 */
data class AXSHyperwalletUser(
    val firstName: String,
    val lastName: String,
    val dateOfBirth: AXSTime,
    val address: String,
    val address2: String?,
    val city: String,
    val country: String,
    val stateProvince: String,
    val postalCode: String,
    val language: String?,
)

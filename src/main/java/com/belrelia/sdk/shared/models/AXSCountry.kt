/*
 * Pairs a country's code, value and label with its list of states.
 */
package com.belrelia.sdk.shared.models

data class AXSCountry(
    val code: String,
    val value: String,
    val label: String,
    val states: List<AXSState>
)

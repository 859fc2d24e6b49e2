/*
 * Fields for adding a bank account; country is the only non-nullable field, so it must always be
 * given.
 */
package com.belrelia.sdk.payments.api

internal data class AddBankAccountPayload(
    val firstName: String?,
    val lastName: String?,
    val routingNumber: String?,
    val accountNumber: String?,
    val accountType: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    val country: String,
)

/*
 * Builds the listing error message from the first entry of the response body's errors array, after
 * the base account error has parsed the body and status code.
 */
package com.belrelia.sdk.tickets.api.listing

import com.belrelia.sdk.api.AXSAccountsApiError
import com.google.gson.Gson

internal class AXSListingFailedError : AXSAccountsApiError() {
    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)

        //Parsing raw errors and setting up the first message in it
        val errorReceived: Error? = try {
            Gson().fromJson(rawError, Error::class.java)
        } catch (e: Throwable) {
            null
        }

        // A malformed body, or an empty or missing errors list, leaves message null instead of
        // throwing.
        this.message = errorReceived?.errors?.firstOrNull()
    }

    private data class Error(
        val errors: List<String>
    )
}

/*
 * Sealed outcome of a loyalty API call: Success carries the data and Error carries a
 * LoyaltyAPIError, and because the class is sealed, a when over both needs no else branch.
 */
package com.belravel.loyalty.model.result

sealed class LoyaltyAPIResult<out T : Any> {
    data class Success<out T : Any>(val data: T) : LoyaltyAPIResult<T>()
    data class Error(val error: LoyaltyAPIError) : LoyaltyAPIResult<LoyaltyAPIError>()

    override fun toString(): String =
            when (this) {
                is Success<*> -> "Success[data=$data]"
                is Error -> "Error[error=$error]"
            }
}

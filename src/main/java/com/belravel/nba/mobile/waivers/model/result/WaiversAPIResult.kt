package com.belravel.nba.mobile.waivers.model.result

/**
 * Class used to provide a strict type for waivers API results
 */
sealed class WaiversAPIResult<out T : Any> {
    data class Success<out T: Any>(val data: T) : WaiversAPIResult<T>()
    data class Error(val error: WaiversAPIError) : WaiversAPIResult<WaiversAPIError>()

    /**
     * The when needs no else branch because the sealed class has exactly these two subclasses.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[error=$error]"
        }
    }
}

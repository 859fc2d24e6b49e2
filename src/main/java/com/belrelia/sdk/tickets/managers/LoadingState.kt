package com.belrelia.sdk.tickets.managers

/**
 * Progress of an orders reload: Idle when nothing runs, Loading while a reload runs, and Error
 * with the failure of the last reload.
 */
sealed class LoadingState {
    data object Idle : LoadingState()

    data object Loading : LoadingState()

    data class Error(val error: Throwable) : LoadingState()
}

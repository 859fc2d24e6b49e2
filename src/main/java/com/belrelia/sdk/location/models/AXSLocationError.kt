package com.belrelia.sdk.location.models

/** Failures of the location manager. */
sealed class AXSLocationError(message: String) : Exception(message) {
    /** No location could be resolved, neither from the device nor from the cache. */
    class UnknownError : AXSLocationError("Location could not be resolved")
}

package com.belrelia.sdk.location.models

/** State of the location services as the picker and the settings show it. */
enum class LocationState {
    /** Permission granted: the current location can be asked for. */
    Available,

    /** A current location is being fetched. */
    Retrieving,

    /** The user declined the location permission. */
    PermissionDeclined,
}

package com.belrelia.sdk.auth.managers

/**
 * Whether a profile must opt in to marketing notifications, and whether the user is asked (Manual)
 * or it is done for them (Auto).
 */
enum class CommunicationOptInState {
    NotRequired,
    Manual,
    Auto,
}

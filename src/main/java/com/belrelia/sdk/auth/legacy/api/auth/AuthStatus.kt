/*
 * Authentication result: either authenticated, or blocked by a set of pending requirements.
 */
package com.belrelia.sdk.auth.legacy.api.auth

sealed interface AuthStatus {
    data object Authenticated : AuthStatus

    data class HasPendingRequirements(val requirements: Set<AXSAuthRequirement>) : AuthStatus
}

/*
 * Serializable enum naming the three cases an opt-in can target.
 */
package com.belrelia.sdk.auth.ui.notifications

import kotlinx.serialization.Serializable

@Serializable
enum class AxsOptInTarget {
    AppUpdate,
    SignIn,
    SignUp
}

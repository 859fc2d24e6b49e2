/*
 * Classifies one-time codes as AuthAction or ProtectedAction, each with an integer type code.
 */
package com.belrelia.sdk.auth.models

import kotlinx.serialization.Serializable

@Serializable
enum class AXSOtpType(val typeCode: Int) {
    AuthAction(1),
    ProtectedAction(2)
}

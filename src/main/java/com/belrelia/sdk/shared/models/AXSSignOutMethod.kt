package com.belrelia.sdk.shared.models

import kotlinx.serialization.Serializable

/** Why a session ended: the user signed out, the API rejected the session, or MFA required it. */
@Serializable
enum class AXSSignOutMethod {
    Manual, API, MFA
}

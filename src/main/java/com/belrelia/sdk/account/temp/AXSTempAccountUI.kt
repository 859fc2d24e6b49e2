package com.belrelia.sdk.account.temp

import kotlinx.serialization.Serializable

/** The routes of the temporary-account screens. */
object AXSTempAccountUI {
    /** Asks a member signed in with a temporary account to confirm it. */
    @Serializable
    data object TempAccount
}

/*
 * Closed set of modal kinds; only CovidAlert carries a value, its flash user.
 */
package com.belrelia.sdk.tickets.ui

import com.belrelia.sdk.auth.models.AXSFlashUser

internal sealed class Modal {
    data object SignOut : Modal()
    data object DeleteAccount : Modal()
    data class CovidAlert(val user: AXSFlashUser) : Modal()
}

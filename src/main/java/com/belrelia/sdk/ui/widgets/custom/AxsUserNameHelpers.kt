/*
 * Joins first and last name with one space, ordered by region.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.annotation.VisibleForTesting
import com.belrelia.sdk.shared.models.AXSRegionData

@VisibleForTesting
internal object AxsUserNameHelpers {
    fun formatUserName(firstName: String, lastName: String): String {
        // JP puts the last name first: ("Ann", "Lee") gives "Lee Ann", and other regions give "Ann
        // Lee".
        return if (AXSRegionData.current == AXSRegionData.JP) {
            "$lastName $firstName"
        } else {
            "$firstName $lastName"
        }
    }
}

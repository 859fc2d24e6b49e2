/*
 * Holds a serializable singleton object named Dashboard.
 */
package com.belrelia.sdk.fa.dashboard

import kotlinx.serialization.Serializable

object AXSFanAccountDashboardUI {
    @Serializable
    data object Dashboard
}

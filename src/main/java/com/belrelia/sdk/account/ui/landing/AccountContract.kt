package com.belrelia.sdk.account.ui.landing

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/** What the account landing menu shows and what the user does there. */
object AccountContract {

    /** The home location (saved, else the live one) and whether location services are on. */
    data class LocationData(
        val homeLocation: AXSLocation? = null,
        val locationServicesEnabled: Boolean = false,
    )

    /** A null [isBiometricAuthEnabled] means the device can't use biometric log-in. */
    data class State(
        val profile: AXSUserProfile? = null,
        val locationData: LocationData = LocationData(),
        val marketingNotificationsEnabled: Boolean = false,
        val isBiometricAuthEnabled: Boolean? = null,
        val unreadNotificationsCount: Int = 0,
        val helpUrl: String? = null,
        val regionData: AXSLegalData? = null,
        val isPaymentSupported: Boolean = false,
        val isSellTabEnabled: Boolean = false,
        val isOrdersTabEnabled: Boolean = true,
    ) : UIState

    sealed interface Event : UIEvent {
        data object SignOut : Event
        data class ToggleLocationServices(val enabled: Boolean) : Event
        data object UpdateLocationState : Event
        data object ToggleBiometricAuth : Event
    }
}

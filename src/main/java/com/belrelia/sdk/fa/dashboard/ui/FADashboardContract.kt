package com.belrelia.sdk.fa.dashboard.ui

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.fa.dashboard.AXSDashboardOption
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/**
 * MVI Contract for the dashboard.
 */
internal object FADashboardContract {

    /**
     * Represents one option in the menu.
     */
    data class Option(
        val dashboardOption: AXSDashboardOption,
        val url: String
    )

    /**
     * Represents the state of the dashboard screen.
     *
     * @property options menu options to execute when user taps on a row
     * @property user current logged in user, model coming from Auth module
     * @property legals optional legal links to show the user
     * @property regionData region data linking the dashboard to a certain geographic region
     */
    data class State(
        val options: List<Option> = emptyList(),
        val user: AXSUserProfile,
        val legals: AXSLegalData? = null,
        val regionData: AXSRegionData
        ) : UIState

    /**
     * Represents an intent or action the user can build from the UI.
     */
    sealed class Event : UIEvent {
        /**
         * A data object with no payload, so every log-out request is equal to every other and
         * passes nothing to the handler.
         */
        data object LogOut : Event()
    }

    /**
     * Represent one effect that the UI can react to.
     */
    enum class Effect : UIEffect {
        /**
         * Close is the only effect this screen can emit, so an exhaustive when over Effect needs
         * just one branch.
         */
        Close
    }
}

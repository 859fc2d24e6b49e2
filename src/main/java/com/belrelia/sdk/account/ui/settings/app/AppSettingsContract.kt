package com.belrelia.sdk.account.ui.settings.app

import com.belrelia.sdk.shared.models.AXSDistanceUnit
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import com.belrelia.sdk.ui.providers.AXSAppearance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object AppSettingsContract {

    /**
     * The settings' own flows, so the screen follows a change made anywhere in the SDK.
     */
    data class State(
        val appearance: StateFlow<AXSAppearance> = MutableStateFlow(AXSAppearance.Auto),
        val distanceUnit: StateFlow<AXSDistanceUnit> = MutableStateFlow(AXSDistanceUnit.Mile),
    ) : UIState

    sealed interface Event : UIEvent {
        data class SetAppearance(val appearance: AXSAppearance) : Event
        data class SetDistanceUnit(val unit: AXSDistanceUnit) : Event
    }

    /** The screen has no effects. */
    sealed interface Effect : UIEffect
}

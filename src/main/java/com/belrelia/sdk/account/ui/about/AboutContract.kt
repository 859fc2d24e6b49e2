package com.belrelia.sdk.account.ui.about

import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

object AboutContract {
    /** The region's about and patents links, the app version, and the legal links once loaded. */
    data class State(
        val aboutAxsUrl: String = "",
        val patentsUrl: String = "",
        val version: String,
        val isLoading: Flow<Boolean> = flowOf(false),
        val data: Flow<AXSLegalData?> = flowOf(null),
    ) : UIState

    sealed class Event : UIEvent {
        /** Loads the legal links again after a failure. */
        data object Retry : Event()
    }

    sealed class Effect : UIEffect {
        data class ShowError(val error: Throwable) : Effect()
    }
}

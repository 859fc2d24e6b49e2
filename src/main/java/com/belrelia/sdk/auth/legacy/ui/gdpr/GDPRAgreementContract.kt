package com.belrelia.sdk.auth.legacy.ui.gdpr

import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The GDPR agreement step: the user gives (or refuses) marketing consent before the sign-in ends.
 */
object GDPRAgreementContract {

    data class State(
        val legals: AXSLegalData? = null,
        val isLoading: Flow<Boolean> = flowOf(false),
        val gdprAccepted: Flow<Boolean> = flowOf(false),
        val client: String = "",
    ) : UIState {
        /** The web site the agreement links to. */
        val axsUrl: String
            get() = client

        val isSaving: Flow<Boolean>
            get() = isLoading
    }

    sealed class Event : UIEvent {
        data object Save : Event()
        data class SetConsent(val consent: Boolean) : Event()
    }

    sealed class Effect : UIEffect {
        data object Finish : Effect()
        data class ShowError(val error: Throwable) : Effect()
    }

    sealed class Message : UIMessage {
        /** The consent was saved. */
        data object Saved : Message()
    }
}

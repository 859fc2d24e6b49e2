package com.belrelia.sdk.auth.ui.partner

import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/** MVI contract of the partner log-in notice, confirmed before a social sign-in goes on. */
object PartnerLogInContract {
    sealed interface Event : UIEvent {
        data object Confirm : Event
    }

    sealed interface Effect : UIEffect {
        data object GoBack : Effect
    }

    sealed interface Message : UIMessage {
        data object Confirmed : Message
    }
}

/** Leaves the notice when the view model asks to. */
suspend fun PartnerLogInViewModel.collectEffects(navController: AxsNavHostController) {
    effect.collect { effect ->
        when (effect) {
            PartnerLogInContract.Effect.GoBack -> navController.navigateUp()
        }
    }
}

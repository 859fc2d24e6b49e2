package com.belrelia.sdk.auth.ui.logout

import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/** MVI contract of the web log-in's sign-out page. */
object LogOutContract {
    /** The end-session page and the redirect that tells it is done. */
    data class State(val url: String, val redirectUrl: String) : UIState

    sealed interface Event : UIEvent {
        /** The page redirected back: the session is ended. */
        data object LogOut : Event
    }

    sealed interface Effect : UIEffect {
        data object GoBack : Effect
    }
}

/** Closes the page once the view model has signed out. */
internal suspend fun logOutEffect(model: LogOutViewModel, navigateUp: () -> Unit) {
    model.effect.collect { effect ->
        when (effect) {
            LogOutContract.Effect.GoBack -> navigateUp()
        }
    }
}

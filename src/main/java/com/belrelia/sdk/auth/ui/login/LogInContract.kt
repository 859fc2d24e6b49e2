package com.belrelia.sdk.auth.ui.login

import android.net.Uri
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.auth.state.SignInResult
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/**
 * MVI Contract for the Login screen.
 *
 * - [Mode.Idle]      — Normal login screen.
 * - [Mode.SigningIn] — Login is in progress with the given login and redirect URLs.
 */
object LogInContract {

    /**
     * A default State is not loading and shows Idle.
     */
    data class State(
        val isLoading: Boolean = false,
        val mode: Mode = Mode.Idle(),
    ) : UIState

    sealed class Mode {
        /**
         * Defaults apply to a bare State(), so until a caller supplies them the screen assumes
         * isAxsApp is true and version "1.0".
         */
        data class Idle(val isAxsApp: Boolean = true, val sdkVersion: String = "1.0") : Mode()
        /**
         * Both URLs must be given, because unlike Idle this mode has no default sign-in target.
         */
        data class SigningIn(val loginUrl: String, val redirectUrl: String) : Mode()
    }

    sealed class Message : UIMessage {
        data class SignedIn(val user: AXSUserProfile, val type: AXSLoginType) : Message()
    }

    sealed interface Event : UIEvent {
        data object Login : Event
        data object CloseWithoutAuthorization : Event
        data class  ParseTargetUrl(val uri: Uri) : Event
    }

    sealed interface Effect : UIEffect {
        data object GoBack : Effect
        data object ShowError : Effect
        /**
         * The sign-in flow needs an additional [step] before it can continue.
         */
        data class ShowStep(val step: SignInResult.AdditionalStep) : Effect
    }
}

package com.belrelia.sdk.auth.legacy.ui

import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.auth.legacy.ui.login.social.apple.AppleData
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/** The sign-in entry (chooser of log in / sign up / social sign-in). */
internal object AuthEntryContract {
    /**
     * What the entry shows. While signing in ([showLoader]) the buttons show the loader; [showUI]
     * is false only when the entry routes straight on (no close button) and is busy doing so.
     */
    data class State(
        val showClose: Boolean = true,
        val showFacebookLogin: Boolean = false,
        val showAppleLogin: Boolean = false,
        val showLoginEmailOption: Boolean = false,
        val showLoader: Boolean = false,
    ) : UIState {
        constructor(isLoading: Boolean) : this(showLoader = isLoading)

        val showUI: Boolean get() = showClose || !showLoader
        val facebookLogInSupported: Boolean get() = showFacebookLogin
        val appleLogInSupported: Boolean get() = showAppleLogin
        val isForTransferClaim: Boolean get() = showLoginEmailOption
        val isLoading: Boolean get() = showLoader
    }

    sealed class Event : UIEvent {
        data class LogInWithPlusId(val data: AXSPlusIdUser?) : Event()
        data class LogInWithFacebook(val userId: String, val token: String) : Event()
        data class LogInWithApple(val data: AppleData?) : Event()
        data class LoginWithBiometrics(val email: String, val password: String) : Event()
        data object Cancel : Event()
    }

    sealed class Effect : UIEffect {
        data object GoToSignUp : Effect()
        data object GoToLogin : Effect()
        data class GoToAuthStep(val step: AXSAuthRequirementData) : Effect()
        data object GoBack : Effect()
        data object ShowErrorBanner : Effect()
        data object SignInWithSavedSession : Effect()
    }
}

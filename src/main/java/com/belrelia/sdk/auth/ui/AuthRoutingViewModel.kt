package com.belrelia.sdk.auth.ui

import com.belrelia.sdk.auth.AxsAuthProvider
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * Captures the target and requests routing on creation: picks the provider's auth flow
 * direction for the target and emits a [AuthRoutingContract.Effect.Navigate] for the Screen.
 */
@KoinViewModel
class AuthRoutingViewModel(
    @InjectedParam val target: Target,
    authProvider: AxsAuthProvider,
) : BaseViewModel<UIState, UIEvent, AuthRoutingContract.Effect>() {

    /**
     * The screen renders nothing, so state carries no data.
     */
    override fun createInitialState(): UIState = object : UIState {}

    /**
     * Runs once per ViewModel instance.
     */
    init {
        val flow = authProvider.authFlow
        // Exhaustive over Target; a new enum value will not compile until it gets a direction.
        val direction = when (target) {
            Target.SignIn -> flow.login
            Target.SignUp -> flow.signUp
            Target.TransferClaim -> flow.loginForClaim
            Target.LoginEntry -> flow.loginWithEntry
        }
        setEffect { AuthRoutingContract.Effect.Navigate(direction) }
    }
}

package com.belrelia.sdk.auth.ui.logout

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.providers.WebLoginUrlProvider
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.ui.WebLoginManager
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * Shows the web log-in's end-session page; once it redirects back, the SDK signs out by [method]
 * with [message] as the reason, and the screen closes.
 */
@KoinViewModel
class LogOutViewModel(
    @InjectedParam private val method: AXSSignOutMethod,
    @InjectedParam private val message: String?,
    private val urlProvider: WebLoginUrlProvider,
    private val webLoginManager: WebLoginManager,
) : BaseFlowViewModel<LogOutContract.State, LogOutContract.Event, LogOutContract.Effect>() {

    override fun createInitialState() =
        LogOutContract.State(urlProvider.getLogoutUrl(), urlProvider.getLogoutRedirectUrl())

    override fun handleEvent(event: LogOutContract.Event) {
        when (event) {
            LogOutContract.Event.LogOut -> viewModelScope.launch {
                webLoginManager.signOut(method, message).execute()
                setEffect { LogOutContract.Effect.GoBack }
            }
        }
    }
}

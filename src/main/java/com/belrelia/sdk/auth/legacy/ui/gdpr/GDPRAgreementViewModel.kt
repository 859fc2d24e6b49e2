/*
 * Backs the GDPR marketing-consent screen. It keeps two flows, one for the consent choice and one
 * for whether a save is running, and places them in the initial state. A SetConsent event updates
 * the choice. A Save event sends the choice, the current legals and any session access token to
 * the auth manager. The result then comes back as Finish or ShowError effects and a Saved message.
 */
package com.belrelia.sdk.auth.legacy.ui.gdpr

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.auth.legacy.api.auth.AXSTempToken
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementContract.Effect.Finish
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementContract.Effect.ShowError
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementContract.Event
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementContract.Message.Saved
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementContract.State
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.managers.GDPRManager
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.utils.async.AsyncLoader

import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class GDPRAgreementViewModel(
    private val regionsManager: RegionsManager,
    private val authManager: AuthManager,
    private val authStateManager: AuthStateManager,
    private val asyncLoader: AsyncLoader,
    private val messageQueue: MessageQueue,
    gdprManager: GDPRManager,
) : BaseFlowViewModel<State, Event, UIEffect>() {
    private val isLoading = MutableStateFlow(false)
    /**
     * Starts true when GDPR does not apply, so consent is already given, and false when it does,
     * so the user must opt in.
     */
    private val gdprAccepted = MutableStateFlow(!gdprManager.isGdprApplicable())

    override fun createInitialState() = State(
        regionsManager.getCurrentLocaleData(),
        isLoading = isLoading,
        gdprAccepted = gdprAccepted,
        client = AXSRegionData.current.axsWebUrl
    )

    override fun handleEvent(event: Event) {
        when (event) {
            Event.Save -> signUp()
            is Event.SetConsent -> gdprAccepted.value = event.consent
        }
    }

    /**
     * Runs only when the state has legals; without them no request is sent and a ShowError with an
     * empty Throwable is emitted instead.
     */
    private fun signUp() {
        state.legals?.let { legals ->
            val accessToken = (authStateManager.getSession()?.token as? AXSTempToken.AccessToken)?.token

            asyncLoader.load(
                viewModelScope,
                action = { authManager.saveMarketingConsent(legals, gdprAccepted.value, accessToken).execute() },
                isLoading = isLoading,
                onResult = ::handle
            )
        } ?: setEffect { ShowError(Throwable()) }
    }

    /**
     * A Result holds either a value or an exception, so exactly one of the two branches runs.
     */
    private suspend fun handle(result: Result<AXSUserProfile>) {
        if (result.isSuccess) {
            setEffect { Finish }
            // On success Saved is both enqueued and sent, after the Finish effect is emitted.
            messageQueue.enqueue(Saved)
            messageQueue.send(Saved)
        }

        result.exceptionOrNull()?.let { setEffect { ShowError(it) } }
    }
}

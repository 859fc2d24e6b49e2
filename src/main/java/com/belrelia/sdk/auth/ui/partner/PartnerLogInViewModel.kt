/*
 * Handles the partner log-in confirmation. Its only event, Confirm, posts a Confirmed message
 * through the shared message queue and then emits a GoBack effect, which the screen turns into
 * navigation. It keeps an empty UIState.
 */
package com.belrelia.sdk.auth.ui.partner

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class PartnerLogInViewModel(
    private val messageQueue: MessageQueue
): BaseViewModel<UIState, PartnerLogInContract.Event, PartnerLogInContract.Effect>() {

    // This screen has no state of its own.
    override fun createInitialState(): UIState {
        return object : UIState {}
    }

    override fun handleEvent(event: PartnerLogInContract.Event) {
        when (event) {
            PartnerLogInContract.Event.Confirm -> {
                continueAuth()
            }
        }
    }

    private fun continueAuth() {
        // The steps run in order in one coroutine, so GoBack is set only after both queue calls
        // finish, and clearing the view model cancels it.
        viewModelScope.launch {
            messageQueue.enqueue(PartnerLogInContract.Message.Confirmed)
            messageQueue.send(PartnerLogInContract.Message.Confirmed)
            setEffect { PartnerLogInContract.Effect.GoBack }
        }
    }
}

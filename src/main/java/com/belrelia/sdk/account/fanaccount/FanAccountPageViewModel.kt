/*
 * Holds the state of a fan account page, built from the URL, title and link-handling flag injected
 * at creation. When the page reports the Completed event, it sends a Completed message on the
 * shared MessageQueue and then asks the screen to close through a Close effect.
 */
package com.belrelia.sdk.account.fanaccount

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizedViewModel
import com.belrelia.sdk.ui.MessageQueue
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class FanAccountPageViewModel(
    @param:InjectedParam private val url: String,
    @param:InjectedParam private val title: String?,
    @param:InjectedParam private val handleLinksInBrowser: Boolean,
    private val messageQueue: MessageQueue,
    profileManager: ProfileManager
) :
    AxsAuthorizedViewModel<FanAccountPageContract.State, FanAccountPageContract.Event, FanAccountPageContract.Effect>(
        profileManager
    ) {

    /**
     * The state is built only from the injected parameters, so every new instance starts from the
     * same URL, title and flag.
     */
    override fun createInitialState(): FanAccountPageContract.State =
        FanAccountPageContract.State(url, title, handleLinksInBrowser)

    override fun handleEvent(event: FanAccountPageContract.Event) {
        // The base class sees each event before the Completed branch runs.
        super.handleEvent(event)

        when (event) {
            FanAccountPageContract.Event.Completed -> {
                // The send and the Close effect run in order in one coroutine, so listeners on the
                // queue get Completed before the page closes.
                viewModelScope.launch {
                    messageQueue.send(FanAccountPageContract.Message.Completed)
                    setEffect { FanAccountPageContract.Effect.Close }
                }
            }
        }
    }
}

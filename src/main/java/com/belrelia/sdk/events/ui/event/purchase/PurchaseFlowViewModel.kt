package com.belrelia.sdk.events.ui.event.purchase

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.events.managers.PurchaseFlowMessageHandler
import com.belrelia.sdk.managers.UrlManager
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEffect

import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * ViewModel for the purchase flow screen.
 *
 * @param url The encoded purchase flow URL
 * @param title The optional title of the screen
 * @param messageHandler Handler for messages received from the purchase flow
 * @param urlManager Manager used to decode the URL
 */
@KoinViewModel
internal class PurchaseFlowViewModel(
    @InjectedParam private val url: String,
    @InjectedParam private val title: String?,
    private val messageHandler: PurchaseFlowMessageHandler,
    private val urlManager: UrlManager,
) : BaseViewModel<PurchaseFlowContract.State, PurchaseFlowContract.Event, UIEffect>() {

    /**
     * The URL arrives encoded and is decoded once here, so the state always holds the decoded
     * form; the title passes through unchanged and may be null.
     */
    override fun createInitialState(): PurchaseFlowContract.State {
        return PurchaseFlowContract.State(
            urlManager.decode(url),
            title,
        )
    }

    override fun handleEvent(event: PurchaseFlowContract.Event) {
        super.handleEvent(event)
        when (event) {
            is PurchaseFlowContract.Event.HandleMessage -> {
                // Each message is handled in its own coroutine in viewModelScope, so handling
                // stops when the ViewModel is cleared.
                viewModelScope.launch {
                    messageHandler.handleMessage(event.message)
                }
            }
        }
    }
}

/*
 * Keeps the URL for the upgrade-order web page as its initial state. Each HandleMessage event from
 * the screen is passed to the purchase flow message handler in a coroutine.
 */
package com.belrelia.sdk.tickets.ui.order.upgrade

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.events.managers.PurchaseFlowMessageHandler
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEffect
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class UpgradeOrderViewModel(
    @InjectedParam private val url: String,
    private val purchaseFlowMessageHandler: PurchaseFlowMessageHandler,
) : BaseViewModel<UpgradeOrderContract.State, UpgradeOrderContract.Event, UIEffect>() {
    override fun createInitialState(): UpgradeOrderContract.State {
        return UpgradeOrderContract.State(url = url)
    }

    override fun handleEvent(event: UpgradeOrderContract.Event) {
        // The base class handles the event first, and then the upgrade-specific handling runs.
        super.handleEvent(event)

        when (event) {
            is UpgradeOrderContract.Event.HandleMessage -> {
                // The handler runs in viewModelScope, so handleEvent returns without waiting, and
                // any unfinished work is cancelled when the view model is cleared.
                viewModelScope.launch {
                    purchaseFlowMessageHandler.handleMessage(event.message)
                }
            }
        }
    }
}

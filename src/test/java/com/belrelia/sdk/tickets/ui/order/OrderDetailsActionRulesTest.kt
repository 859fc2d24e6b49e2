package com.belrelia.sdk.tickets.ui.order

import android.content.Context
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import kotlin.time.Duration.Companion.days
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules the order details screen applies when the view model asks it to start a sale or a
 * transfer: only an available order opens the flow; an account still to be confirmed, a missing
 * 1099 form or a blocked transfer shows its alert instead, and a temporarily blocked one does nothing.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsActionRulesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The alerts shown and the number of navigations for one effect. */
    private fun outcome(effect: OrderDetailsContract.Effect): Pair<List<Alert>, Int> {
        val alerts = mutableListOf<Alert>()
        var navigations = 0
        handleEffect(effect, { navigations++ }, AxsBannerState(), context) { alerts += it }
        return alerts to navigations
    }

    private fun sell(state: OrderDetailsContract.SellState) =
        outcome(OrderDetailsContract.Effect.InitiateSell("o-1", state, AXSOrder.System.Flash))

    private fun transfer(state: OrderDetailsContract.TransferState) =
        outcome(OrderDetailsContract.Effect.InitiateTransfer("o-1", state, AXSOrder.System.Flash))

    @Test
    fun aSaleOpensOnlyForAnAvailableOrderAndOtherwiseExplainsWhy() {
        assertEquals(emptyList<Alert>() to 1, sell(OrderDetailsContract.SellState.Available))
        assertEquals(listOf<Alert>(Alert.TempAccount(false)) to 0, sell(OrderDetailsContract.SellState.AccountCreationRequired))
        assertEquals(listOf<Alert>(Alert.Form1099Required("https://forms/1099")) to 0,
            sell(OrderDetailsContract.SellState.Form1099Required("https://forms/1099")))
        assertEquals(emptyList<Alert>() to 0, sell(OrderDetailsContract.SellState.TemporaryBlocked(3.days)))
    }

    @Test
    fun aTransferOpensOnlyForAnAvailableOrderAndABlockedOneSaysSo() {
        assertEquals(emptyList<Alert>() to 1, transfer(OrderDetailsContract.TransferState.Available))
        assertEquals(listOf<Alert>(Alert.TransferBlocked) to 0, transfer(OrderDetailsContract.TransferState.Blocked))
        assertEquals(listOf<Alert>(Alert.TempAccount(true)) to 0, transfer(OrderDetailsContract.TransferState.AccountCreationRequired))
        assertEquals(emptyList<Alert>() to 0, transfer(OrderDetailsContract.TransferState.TemporaryBlocked(2.days)))
    }
}

/*
 * Hands each OrderDetailsContract effect it receives, as a FlowCollector, to handleEffect, running
 * navigation through the given directions and writing requested alerts into the shared
 * currentAlert state that the screen's Alert composable reads and clears.
 */
package com.belrelia.sdk.tickets.ui.order

import android.content.Context

import androidx.compose.runtime.MutableState

import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState

import kotlinx.coroutines.flow.FlowCollector

internal class OrderDetailsEffectCollector(
    private val bannerState: AxsBannerState,
    private val context: Context,
    private val navigator: Navigator,
    private val directions: OrderDetailsDirections,
    private val currentAlert: MutableState<Alert?>,
) : FlowCollector<OrderDetailsContract.Effect> {

    override suspend fun emit(value: OrderDetailsContract.Effect) {
        handleEffect(value,
            navigate = { action -> navigator(directions.action()) },
            bannerState = bannerState,
            context = context,
            showAlert = { alert -> currentAlert.value = alert }
        )
    }
}

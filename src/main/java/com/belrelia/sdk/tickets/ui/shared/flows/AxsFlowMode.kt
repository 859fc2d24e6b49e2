package com.belrelia.sdk.tickets.ui.shared.flows

import androidx.compose.runtime.Composable

/**
 * One step of a tickets flow (transfer, sell): its title, its content and its bottom action, all
 * drawn from the flow's state [S] and sending its events [E].
 */
interface AxsFlowMode<S, E> {
    @Composable
    fun getTitle(): String?

    @Composable
    fun Content(
        state: S,
        sendEvent: (E) -> Unit,
    )

    @Composable
    fun BottomPanelAction(
        state: S,
        sendEvent: (E) -> Unit,
    )
}

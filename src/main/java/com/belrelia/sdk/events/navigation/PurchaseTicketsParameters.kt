package com.belrelia.sdk.events.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.events.AXSEventsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Passes URL and title parameters from AXSEventsUI.PurchaseTickets navigation object
 */
internal object PurchaseTicketsParameters : @Composable (AXSEventsUI.PurchaseTickets) -> ParametersHolder? {

    /**
     * Parameters are positional, so consumers read url at index 0 and title at index 1.
     */
    @Composable
    override fun invoke(it: AXSEventsUI.PurchaseTickets): ParametersHolder = parametersOf(
        /* url = */ it.url,
        /* title = */ it.title
    )
}

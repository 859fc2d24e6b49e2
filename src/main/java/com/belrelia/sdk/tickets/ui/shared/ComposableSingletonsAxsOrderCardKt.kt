/*
 * Holds two identical composable lambdas that each render AxsOrderCard. Each uses the sample
 * PreviewData.order, an item count of 3, and no-op transfer and view-ticket callbacks. They make
 * the card easy to show without real order data or handlers.
 */
package com.belrelia.sdk.tickets.ui.shared

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.shared.models.PreviewData

@Suppress("ktlint", "detekt")
internal object `ComposableSingletons$AxsOrderCardKt` {
    internal val lambda_1: @Composable () -> Unit = {
        run {
            val order = PreviewData.order
            // remember keeps the same empty lambda across recompositions, so AxsCardActions gets
            // the same callback instances on each pass.
            val onTransfer = remember {
                {}
            }
            val onViewTicket = remember {
                {}
            }
            AxsOrderCard(
                order = order,
                itemCount = 3,
                actions = AxsCardActions(
                    onTransfer = onTransfer,
                    onViewTicket = onViewTicket,
                ),
            )
        }
    }

    /**
     * This is the same content as lambda_1, so either one shows an identical card.
     */
    internal val lambda_2: @Composable () -> Unit = {
        run {
            val order = PreviewData.order
            val onTransfer = remember {
                {}
            }
            val onViewTicket = remember {
                {}
            }
            AxsOrderCard(
                order = order,
                itemCount = 3,
                actions = AxsCardActions(
                    onTransfer = onTransfer,
                    onViewTicket = onViewTicket,
                ),
            )
        }
    }
}

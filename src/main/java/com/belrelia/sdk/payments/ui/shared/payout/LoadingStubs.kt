/*
 * Draws shimmer placeholders for the payout screen while its data loads: a three-row description
 * block and one full-width method tile.
 */
package com.belrelia.sdk.payments.ui.shared.payout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.widgets.custom.AxsLoadableColumnFloatWidth

/**
 * Shimmer loading placeholders for the payout UI.
 */
internal object LoadingStubs {

    /** Generic description placeholder (3 lines). */
    @Composable
    fun PayoutDescriptionLoadingStub(modifier: Modifier = Modifier) {
        // The three rows are given as Float-to-Dp pairs, with the last one shorter at 0.4f, and
        // are passed inside a lambda for the column to build.
        AxsLoadableColumnFloatWidth(
            spacing = 16.dp,
            modifier = modifier,
            horizontalAlignment = Alignment.Start,
            items = {
                listOf(
                    1.0f to 6.dp,
                    1.0f to 6.dp,
                    0.4f to 6.dp,
                )
            },
        )
    }

    /** Single payout-method tile placeholder. */
    @Composable
    fun PayoutMethodLoadingStub(modifier: Modifier = Modifier) {
        // The caller's modifier is chained after the fixed size and shimmer, so it cannot drop
        // them, and a caller height is held to 56 dp.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .shimmer()
                    .then(modifier),
        )
    }
}

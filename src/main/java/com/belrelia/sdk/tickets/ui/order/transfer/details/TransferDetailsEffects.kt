package com.belrelia.sdk.tickets.ui.order.transfer.details

import androidx.compose.runtime.Composable
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.transfer.shared.TransferOptionItem
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsDate

/**
 * The details screen's effects: a recalled transfer leaves the screen, since the tickets are back
 * in the order.
 */
internal suspend fun showEffect(model: TransferDetailsViewModel, navController: AxsNavHostController) {
    model.effect.collect { effect ->
        when (effect) {
            TransferDetailsContract.Effect.TransferRecalled -> navController.navigateUp(true)
        }
    }
}

/** A failed recall shows its error in the banner; a new attempt clears it. */
internal fun transferRecallEffect(
    recallState: TransferDetailsContract.RecallState,
    bannerState: AxsBannerState,
) {
    when (recallState) {
        is TransferDetailsContract.RecallState.Failed -> bannerState.showError(recallState.error)
        TransferDetailsContract.RecallState.InProgress -> bannerState.hide()
        else -> Unit
    }
}

/** The review section's last row: when the tickets were sent, if the transfer has that date. */
@Composable
internal fun transferDetailsContent(state: TransferDetailsContract.State) {
    state.recipient.transferDate?.let { sentAt ->
        TransferOptionItem(titleRes = R.string.axs_tickets_transfer_details_sent) {
            AxsDate(sentAt)
        }
    }
}

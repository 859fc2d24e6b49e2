package com.belrelia.sdk.tickets.ui.order

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.AddToWalletButton
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsTooltip

@Composable
private fun GlobalText(text: String?, modifier: Modifier = Modifier) {
  // A null text emits nothing, not an empty Text.
  if (text != null) {
    Text(
      text = text,
      modifier = modifier,
      style = MaterialTheme.typography.bodyLarge,
    )
  }
}

@Composable
private fun OrderActions(
  order: OrderDetailsContract.OrderState.Loaded,
  operations: OrderDetailsContract.OperationsState,
  onNavigate: (OrderDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
  onAlert: (Alert) -> Unit,
  onSell: () -> Unit,
) {
  Column(
    Modifier
      .fillMaxWidth()
      .padding(horizontal = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Spacer(Modifier.height(24.dp))
    with(operations) {
      AddToWalletAction(
        state = addToWalletState,
        onClick = remember(onNavigate, order) {
          { onNavigate { wallet(order.orderId) } }
        }
      )
      SellTransferActions(
        transferState = transferState,
        sellState = sellState,
        onAlert = onAlert,
        onTransfer = remember(onNavigate, order) {
          { onNavigate { transfer(order.orderId, order.system) } }
        },
        onSell = onSell
      )
      OperationTempBlockedInfo(
        transferState = transferState,
        sellState = sellState
      )
      DonateAction(
        state = donateState,
        onClick = remember(onNavigate, order) {
          { onNavigate { donate(order.orderId) } }
        }
      )
      RefundAction(
        state = refundState,
        onClick = remember(onNavigate, order) {
          { onNavigate { refund(order.orderId) } }
        },
      )
    }
    Spacer(Modifier.height(16.dp))
  }
}

@Composable
private fun AddToWalletAction(
  state: OrderDetailsContract.OperationState,
  onClick: () -> Unit
) {
  // Any state other than Available renders nothing, including the trailing spacer, so no gap is
  // left.
  if (state == OrderDetailsContract.OperationState.Available) {
    AddToWalletButton(
      modifier = Modifier
        .clickable(onClick = onClick)
        .testTag("AddToGoogleWallet")
    )
    Spacer(Modifier.height(16.dp))
  }
}

@Composable
private fun ColumnScope.SellTransferActions(
  transferState: OrderDetailsContract.TransferState,
  sellState: OrderDetailsContract.SellState,
  onAlert: (Alert) -> Unit,
  onTransfer: () -> Unit,
  onSell: () -> Unit
) {

  // The tooltip is only shown when selling needs a 1099 form. Aligning it to End places it above
  // the right-hand Sell button in the row below.
  if (sellState is OrderDetailsContract.SellState.Form1099Required) {
      AxsTooltip(
          text = stringResource(com.belrelia.sdk.payments.R.string.axs_1099_modal_header),
          maxHeight = 50.dp,
          modifier = Modifier
              .align(Alignment.End)
              .padding(bottom = 4.dp, end = 20.dp),
          false,
      )
  }

  Row(
    Modifier,
    Arrangement.spacedBy(16.dp),
    Alignment.Top
  ) {
    ActionButton(
      textRes = R.string.axs_tickets_order_details_btn_transfer,
      modifier = Modifier
        .weight(1f)
        .testTag("TransferButton"),
      state = transferState.operationState,
      onClick = remember(transferState, onAlert, onTransfer) {
        {
          onTransferClick(
            transferState = transferState,
            showAlert = onAlert,
            goToTransfer = onTransfer
          )
        }
      }
    )
    ActionButton(
      textRes = R.string.axs_tickets_order_details_btn_sell,
      modifier = Modifier
        .weight(1f)
        .testTag("SellButton"),
      state = sellState.operationState,
      onClick = onSell
    )
  }
}

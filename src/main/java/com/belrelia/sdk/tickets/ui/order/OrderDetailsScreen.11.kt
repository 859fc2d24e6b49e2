package com.belrelia.sdk.tickets.ui.order

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.events.ui.shared.AxsEventStatusBanner
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.components.RefundBanners
import com.belrelia.sdk.tickets.ui.order.components.UpgradeBanners
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.ui.widgets.LinkText
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import java.util.Locale

/**
 * Any transfer state not listed, such as TemporaryBlocked, ignores the click.
 */
private fun onTransferClick(
    transferState: OrderDetailsContract.TransferState,
    showAlert: (Alert) -> Unit,
    goToTransfer: () -> Unit,
) = when (transferState) {
    OrderDetailsContract.TransferState.Blocked -> showAlert(Alert.TransferBlocked)
    // The flag is true for transfer and false for sell, which tells the temporary-account alert
    // which action triggered it.
    OrderDetailsContract.TransferState.AccountCreationRequired -> showAlert(Alert.TempAccount(true))
    OrderDetailsContract.TransferState.Available -> goToTransfer()
    else -> Unit
}

private fun onSellClick(
    sellState: OrderDetailsContract.SellState,
    showAlert: (Alert) -> Unit,
    goToOrder: () -> Unit,
) = when (sellState) {
    is OrderDetailsContract.SellState.Form1099Required -> showAlert(Alert.Form1099Required(sellState.url))
    OrderDetailsContract.SellState.AccountCreationRequired -> showAlert(Alert.TempAccount(false))
    is OrderDetailsContract.SellState.Available -> goToOrder()
    else -> Unit
}

@Composable
private fun OperationTempBlockedInfo(
    transferState: OrderDetailsContract.TransferState,
    sellState: OrderDetailsContract.SellState,
) {
    (transferState as? OrderDetailsContract.TransferState.TemporaryBlocked)?.let {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(R.string.axs_tickets_order_details_future_transfer_format, it.unblockedBeforeEvent.inWholeDays),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    (sellState as? OrderDetailsContract.SellState.TemporaryBlocked)?.let {
        // Transfer and sell are checked separately, so both notes can show at once.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(R.string.axs_tickets_order_details_future_sell_format, it.unblockedBeforeEvent.inWholeDays),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
private fun DonateAction(
    state: OrderDetailsContract.OperationState,
    onClick: () -> Unit,
) {
    if (state !is OrderDetailsContract.OperationState.Available) return
    Text(
        modifier = Modifier.padding(top = 24.dp),
        text = stringResource(R.string.axs_tickets_order_details_donate_description),
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onBackground,
        style = MaterialTheme.typography.bodyMedium,
    )
    LinkText(
        text = stringResource(R.string.axs_tickets_order_details_donate_action),
        style = MaterialTheme.typography.labelLarge.copy(fontSize = 14.sp),
        align = TextAlign.Center,
        onClick = onClick,
    )
}

@Composable
private fun RefundAction(
    state: OrderDetailsContract.RefundState,
    onClick: () -> Unit,
) {
    // Refund, like donate, shows nothing unless its state is Available.
    if (state !is OrderDetailsContract.RefundState.Available) return

    val dateFormat = DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)
    // Uppercasing with Locale.ROOT keeps the result independent of the device's casing rules, such
    // as the Turkish dotted i. The empty fallback is never displayed, because the text below
    // appears only when a deadline exists.
    val dateString = state.deadlineDate?.format(dateFormat)?.uppercase(Locale.ROOT) ?: ""

    if (state.deadlineDate != null) {
        Text(
            modifier = Modifier
                .padding(top = 24.dp)
                .testTag("RefundText"),
            text = stringResource(R.string.axs_tickets_order_details_refund_description, dateString),
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
        LinkText(
            modifier = Modifier.testTag("RefundLink"),
            text = stringResource(R.string.axs_tickets_order_details_refund_action),
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 14.sp),
            align = TextAlign.Center,
            onClick = onClick,
        )
    } else {
        // With no deadline there is no description before the link, so the label starts the line
        // and its first letter is capitalized. In the other branch it follows the description
        // sentence and is left as is.
        LinkText(
            modifier = Modifier.padding(top = 24.dp),
            text = stringResource(R.string.axs_tickets_order_details_refund_action)
                .replaceFirstChar { it.uppercase(Locale.ROOT) },
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 14.sp),
            align = TextAlign.Center,
            onClick = onClick,
        )
    }
}

@Composable
private fun ActionButton(
    @StringRes stringRes: Int,
    modifier: Modifier = Modifier,
    state: OrderDetailsContract.OperationState,
    onClick: () -> Unit,
) = when (state) {
    // Disabled and Completed draw the same button as Available, but only Available enables it.
    OrderDetailsContract.OperationState.Available,
    OrderDetailsContract.OperationState.Disabled,
    OrderDetailsContract.OperationState.Completed,
    -> AxsPrimaryButton(
        text = stringResource(stringRes),
        modifier = modifier,
        enabled = state == OrderDetailsContract.OperationState.Available,
        showBrandedLogo = true,
        onClick = onClick,
    )
    // The loading button still gets onClick, so any guard against repeated taps has to live in the
    // caller.
    OrderDetailsContract.OperationState.Loading ->
        AxsLoadingButton(
            text = stringResource(stringRes),
            showBrandedLogo = true,
            modifier = modifier,
            onClick = onClick,
        )
    OrderDetailsContract.OperationState.Hidden -> Unit
}

/**
 * Returns null when no banner is active or its type has no mapping here.
 */
@Suppress("CyclomaticComplexMethod")
private fun getEventInfoBanner(
    context: Context,
    active: OrderDetailsContract.Banner?,
    loadUpgradeUrl: () -> Unit,
    openUrl: (String) -> Unit,
    dismiss: (OrderDetailsContract.Banner) -> Unit,
): AxsBannerData? = when (active) {
    OrderDetailsContract.Banner.RefundRequestSuccess ->
        RefundBanners.success(context)
    is OrderDetailsContract.Banner.RefundPending ->
        RefundBanners.pending(context, active.isRefundDeadlineSupported)
    is OrderDetailsContract.Banner.RefundError ->
        RefundBanners.error(context) { active.helpUrl?.let(openUrl) }
    is OrderDetailsContract.Banner.UpgradeAvailable ->
        UpgradeBanners.available(
            isUpgradeLoading = active.isUpgradeLoading,
            onUpgradeClick = loadUpgradeUrl,
            onCloseClick = { dismiss(active) }.takeIf { active.canClose },
        )
    is OrderDetailsContract.Banner.EventStatusChanged ->
        AxsEventStatusBanner.eventStatusChanged(context, active.status, openUrl)
    else -> null
    }

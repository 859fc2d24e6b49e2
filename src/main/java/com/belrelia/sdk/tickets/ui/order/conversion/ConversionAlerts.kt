/*
 * Picks one of three conversion alert dialogs from a ConversionAlertType and wires string
 * resources and callbacks into AxsAlertDialog. ConversionAlert is the entry point, and a null type
 * shows no dialog.
 */
package com.belrelia.sdk.tickets.ui.order.conversion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.widgets.AxsAlertDialog

@Composable
fun ConversionAlert(
	type: ConversionAlertType?,
	convert: () -> Unit,
	dismiss: () -> Unit,
	goBack: (orderId: String) -> Unit,
) {
	when (type) {
		ConversionAlertType.ConversionRequired -> ConversionRequiredAlert(convert, dismiss)
		is ConversionAlertType.ConversionDelayed -> ConversionDelayedAlert(remember(goBack, type) { { goBack(type.orderId) } }, dismiss)
		ConversionAlertType.ConversionFailed -> ConversionFailedAlert(dismiss)
		null -> {}
	}
}

@Composable
private fun ConversionRequiredAlert(
	onConvert: () -> Unit,
	onDismiss: () -> Unit,
) {
	AxsAlertDialog(
		title = R.string.axs_resale_sell_conversion_alert_title,
		message = R.string.axs_resale_sell_conversion_alert_message,
		primaryActionLabel = R.string.axs_resale_sell_conversion_alert_continue,
		secondaryActionLabel = R.string.axs_resale_sell_conversion_alert_cancel,
		onConfirm = remember(onConvert, onDismiss) { { onConvert(); onDismiss() } },
		onDismissRequest = onDismiss,
	)
}

@Composable
private fun ConversionDelayedAlert(
	onConfirm: () -> Unit,
	onDismiss: () -> Unit,
) {
	AxsAlertDialog(
		title = null,
		message = R.string.axs_resale_sell_conversion_alert_in_progress,
		primaryActionLabel = R.string.axs_resale_sell_conversion_alert_ok,
		onConfirm = onConfirm,
		onDismissRequest = onDismiss,
	)
}

@Composable
private fun ConversionFailedAlert(
	onDismiss: () -> Unit,
) {
	// Here the OK button and an outside dismiss both just close the dialog.
	AxsAlertDialog(
		title = null,
		message = R.string.axs_resale_sell_conversion_alert_failed,
		primaryActionLabel = R.string.axs_resale_sell_conversion_alert_ok,
		onConfirm = onDismiss,
		onDismissRequest = onDismiss,
	)
}

package com.belrelia.sdk.tickets.ui.order

import android.net.Uri
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.belrelia.sdk.covid.ui.AxsCovidAlert
import com.belrelia.sdk.payments.ui.shared.Form1099Alert
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.AxsToolbar
import com.belrelia.sdk.ui.widgets.AxsAlertDialog

/**
 * Shows at most one dialog for the current alert. Every button path calls dismiss so the alert
 * does not stay on screen.
 */
@Composable
private fun Alert(
    alert: Alert?,
    navigate: (OrderDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    openUrl: (Uri) -> Unit,
    send: (OrderDetailsContract.Event) -> Unit,
    dismiss: () -> Unit,
) {
    when (alert) {
        // Both the button and outside dismissal only close the dialog; no navigation follows.
        Alert.TransferBlocked -> AxsAlertDialog(
            title = null,
            message = R.string.axs_tickets_order_details_alert_transfer_blocked,
            positive = R.string.axs_tickets_order_details_alert_transfer_blocked_btn_positive,
            onDismiss = dismiss,
            onPositive = dismiss,
        )
        is Alert.TempAccount -> AxsAlertDialog(
            title = if (alert.isForTransfer) R.string.axs_tickets_order_details_alert_temp_account_transfer_header
                    else R.string.axs_tickets_order_details_alert_temp_account_sell_header,
            message = R.string.axs_tickets_order_details_alert_temp_account_message,
            positive = R.string.axs_tickets_order_details_alert_temp_account_btn_positive,
            negative = R.string.axs_tickets_order_details_alert_temp_account_btn_negative,
            onDismiss = dismiss,
            onPositive = {
                navigate { confirmAccount() }
                dismiss()
            },
        )

        is Alert.Form1099Required -> Form1099Alert(
            onAction = { openUrl(Uri.parse(alert.url)); dismiss() },
            onDismiss = dismiss,
            onOpenUrl = { openUrl(Uri.parse(it)) },
        )

        is Alert.CovidAlert -> AxsCovidAlert(
            legalData = alert.legals,
            onOpenUrl = { navigate { url(it) } },
            onAgree = {
                dismiss()
                send(OrderDetailsContract.Event.SaveCovidAgreement)
            },
        )
        // No pending alert: nothing is drawn.
        null -> Unit
    }
}

@Composable
private fun TicketBack(
    event: AXSEvent,
    modifier: Modifier = Modifier, // Receiving the modifier
    dismiss: () -> Unit, // Receiving the dismiss function
) {

     // The caller's modifier is chained after fill, background and scroll, so any padding or size
     // it adds applies inside the surface background and the scrolling area.
     Column(modifier = Modifier
         .fillMaxSize()
         .background(color = MaterialTheme.colorScheme.surface)
         .verticalScroll(state = rememberScrollState())
         .then(modifier), // Applying the modifier
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start) {

         AxsToolbar(false, onBack = dismiss)
            // A TextView shows the Spanned result of HtmlCompat, which Compose Text does not take
            // directly. The update block runs again on recomposition, so a changed ticketBack
            // replaces the text. A null ticketBack shows an empty view.
            AndroidView(
                factory = { context -> TextView(context) },
                update = { view ->
                    view.text = HtmlCompat.fromHtml(event.ticketBack ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
                },
                modifier = Modifier.padding(16.dp)
            )
     }
}

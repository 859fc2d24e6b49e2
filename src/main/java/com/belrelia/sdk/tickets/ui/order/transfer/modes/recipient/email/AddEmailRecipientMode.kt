/*
 * Implements the email-recipient step of the ticket transfer flow as a TransferFlowMode. Content
 * wraps UI inside TransferOrderTickets. UI collects the State flows for available recipients, the
 * recipient input, the selected recent recipient and errors, and renders them. It keeps no field
 * state of its own and sends every edit back through sendEvent. The bottom panel's Continue button
 * is enabled by currentStepDataReady, shows progress from isLoading, and sends NextMode. When
 * recent transfers exist, a dropdown-style row opens a bottom sheet; picking an entry sends
 * FillFromRecentTransfer and closes the sheet.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.email

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferFlowMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferOrderTickets
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.ChangeNewRecipientEvent
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.ChangeNewRecipientEvent.ChangeConfirmEmail
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.ChangeNewRecipientEvent.ChangeEmail
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.ChangeNewRecipientEvent.ChangeFirstName
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.ChangeNewRecipientEvent.ChangeLastName
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.Event
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.Event.ChangeNewRecipientData
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.Event.FillFromRecentTransfer
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.Event.OpenContactPicker
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.RecipientInputData
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.RecipientValidationError.EmailIncorrectFormat
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.RecipientValidationError.EmailsDoNotMatch
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.State
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsOptionsSheet
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField

/**
 * Stateless singleton mode: all data comes from the State passed to each member, and all output
 * goes out through sendEvent.
 */
internal object AddEmailRecipientMode : TransferFlowMode {

    @Composable
    override fun getTitle(): String {
        // Uses the same step-title resource as the text recipient mode, so both recipient steps
        // show one step label.
        return stringResource(R.string.axs_tickets_transfer_steps_recipient)
    }

    @Composable
    override fun Content(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit
    ) {
        // The recipient form is the content slot of TransferOrderTickets, so it renders inside
        // whatever layout that wrapper provides for the order's tickets.
        TransferOrderTickets(state) {
            UI(state, sendEvent)
        }
    }

    @Composable
    override fun BottomPanelAction(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit
    ) {
        // Starting from false keeps Continue disabled until currentStepDataReady emits. A slow
        // flow therefore cannot let the user advance early.
        val readyForNextMode by state.currentStepDataReady.collectAsState(initial = false)
        val isLoading by state.isLoading.collectAsState(initial = false)
        AxsBottomActionPanel(
            stringResource(R.string.axs_tickets_transfer_btn_continue),
            color = MaterialTheme.colorScheme.background,
            enabled = readyForNextMode,
            isInProgress = isLoading
        ) {
            // The panel only emits NextMode. Moving to the next step, and any checks before it,
            // are up to whoever handles the event.
            sendEvent(TransferTicketsContract.Event.NextMode)
        }

    }
}

/**
 * The fields are fully controlled: each shows the value from recipientInput, and each keystroke
 * only sends a ChangeNewRecipientData event. A field therefore changes only after the State's
 * recipientInput flow emits the updated value.
 */
@Composable
@Suppress("CyclomaticComplexMethod", "LongMethod")
internal fun UI(state: State, sendEvent: (event: Event) -> Unit) {
    // Each initial value gives a safe first frame. The empty list hides the recent-transfers
    // section, the default RecipientInputData fills the fields, and null shows the dropdown
    // placeholder.
    val recentTransfers by state.availableRecipients.collectAsState(emptyList())
    val recipientInput by state.recipientInput.collectAsState(RecipientInputData())
    val chosenRecentTransfer by state.selectedRecentRecipient.collectAsState(initial = null)

    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = stringResource(R.string.axs_tickets_transfer_mode_recipient_title),
            style = MaterialTheme.typography.displayMedium,
            modifier = Modifier
                .padding(top = 24.dp)
                .semantics { heading() }
                .testTag("AddRecipientTitle"),
        )

        // Read here during composition because the click handler below runs outside composition
        // and cannot read a CompositionLocal itself.
        val bottomSheetProvider = LocalBottomSheet.current

        // Recent transfers
        if (recentTransfers.isNotEmpty()) {
            // The whole section, label included, is left out when there are no recent transfers.
            RecentTransfers(
                recipient = chosenRecentTransfer,
                onClick = {
                    bottomSheetProvider.show {
                        // The sheet gets the full list and the current choice, so the already
                        // selected entry can be marked as the selected option.
                        RecentTransfersSheet(
                            list = recentTransfers,
                            recipient = chosenRecentTransfer,
                            onSelect = remember(sendEvent, bottomSheetProvider) {
                                { recentTransfer ->
                                    sendEvent(FillFromRecentTransfer(recentTransfer))
                                    // Sent before hiding, so the fill event goes out even though
                                    // the sheet's content leaves composition right after.
                                    bottomSheetProvider.hide()
                                }
                            },
                        )
                    }
                },
            )
        }

        // Details label + select from contacts
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.axs_tickets_transfer_mode_recipient_details_label),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.semantics { heading() },
            )
            // Remembered and keyed on sendEvent, so clickable receives the same lambda instance
            // across recompositions unless sendEvent itself changes.
            val onOpenContactPicker = remember(sendEvent) { { sendEvent(OpenContactPicker) } }
            Text(
                text = stringResource(R.string.axs_tickets_transfer_mode_recipient_details_from_contacts),
                style = MaterialTheme.typography.labelLarge,
                fontSize = 14.sp,
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .clickable(onClick = onOpenContactPicker),
            )
        }

        // Collected once and shared by both email fields. Each field checks only for its own error
        // type.
        val errors by state.errors.collectAsState(emptyList())

        // Fill text fields
        val onChangeRecipient: (ChangeNewRecipientEvent) -> Unit = remember(sendEvent) {
            { sendEvent(ChangeNewRecipientData(it)) }
        }
        // The name fields never show an error state; only the two email fields read the errors
        // list.
        AxsOutlinedInputField(
            text = recipientInput.firstName,
            modifier = Modifier.padding(vertical = 4.dp),
            labelRes = R.string.axs_tickets_transfer_mode_recipient_first_name,
            onValueChange = remember(onChangeRecipient) { { onChangeRecipient(ChangeFirstName(it)) } },
            options = KeyboardOptions(imeAction = ImeAction.Next),
            fieldModifier = Modifier.testTag("FirstNameField"),
        )
        AxsOutlinedInputField(
            text = recipientInput.lastName,
            modifier = Modifier.padding(vertical = 4.dp),
            labelRes = R.string.axs_tickets_transfer_mode_recipient_last_name,
            onValueChange = remember(onChangeRecipient) { { onChangeRecipient(ChangeLastName(it)) } },
            options = KeyboardOptions(imeAction = ImeAction.Next),
            fieldModifier = Modifier.testTag("LastNameField"),
        )
        // Both isError and supportingText depend on EmailIncorrectFormat being in errors. takeIf
        // yields null when the error is absent, so no supporting text is shown. For example,
        // errors = [EmailsDoNotMatch] leaves this field normal and marks only the confirm field.
        AxsOutlinedInputField(
            text = recipientInput.email,
            modifier = Modifier.padding(vertical = 4.dp),
            labelRes = R.string.axs_tickets_transfer_mode_recipient_email,
            isError = errors.contains(EmailIncorrectFormat),
            supportingText = stringResource(R.string.axs_tickets_transfer_mode_error_email_format).takeIf { errors.contains(EmailIncorrectFormat) },
            onValueChange = remember(onChangeRecipient) { { onChangeRecipient(ChangeEmail(it)) } },
            options = KeyboardOptions(imeAction = ImeAction.Next),
            fieldModifier = Modifier.testTag("EmailField"),
        )
        // This last field sets no imeAction, so the keyboard action here is the field's default
        // rather than Next.
        AxsOutlinedInputField(
            text = recipientInput.confirmEmail,
            modifier = Modifier.padding(vertical = 4.dp),
            labelRes = R.string.axs_tickets_transfer_mode_recipient_confirm_email,
            isError = errors.contains(EmailsDoNotMatch),
            supportingText = stringResource(R.string.axs_tickets_transfer_mode_error_emails_dont_match).takeIf { errors.contains(EmailsDoNotMatch) },
            onValueChange = remember(onChangeRecipient) { { onChangeRecipient(ChangeConfirmEmail(it)) } },
            fieldModifier = Modifier.testTag("ConfirmEmailField"),
        )

        // Bottom spacing inside the scrolling column, so the last field does not sit against the
        // bottom panel when scrolled to the end.
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Shows a label plus a pill-shaped row that acts like a dropdown. With a recipient it shows their
 * email in onSurface; with null it shows the placeholder string in secondaryContainer.
 */
@Composable
internal fun RecentTransfers(
    recipient: AXSTransferRecipient? = null,
    onClick: () -> Unit = {},
) {
    // A 50 percent corner size rounds each end into a half circle, giving the pill shape shared by
    // the background, clip and border.
    val shape = RoundedCornerShape(50)
    Text(
        text = stringResource(R.string.axs_tickets_transfer_mode_recipient_recent_label),
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(top = 24.dp, bottom = 16.dp),
    )
    // Modifier order matters. Clipping before clickable keeps the ripple inside the pill, and
    // padding last keeps the padded area inside the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.surface, shape = shape)
            .clip(shape)
            .border(
                width = 0.5.dp,
                color = AxsColors.themeColor(
                    light = { BlackLight14 },
                    dark = { BlackDark14 },
                ),
                shape = shape,
            )
            .clickable(onClick = remember(onClick) { { onClick() } }) // styled to look like a dropdown
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = recipient?.email
                ?: stringResource(R.string.axs_tickets_transfer_mode_recipient_recent_dropdown_placeholder),
            style = MaterialTheme.typography.labelLarge,
            color = if (recipient == null) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(start = 8.dp),
        )
        Icon(
            imageVector = Icons.Default.ExpandMore,
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}

/**
 * Limits the sheet to 45 percent of screen height; for example, an 800dp-tall screen gives a 360dp
 * maximum. Each option is labelled by its email, and recipient marks the current selection.
 */
@Composable
internal fun RecentTransfersSheet(list: List<AXSTransferRecipient>, recipient: AXSTransferRecipient?, onSelect: (AXSTransferRecipient) -> Unit) {
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val maxHeight = screenHeight * .45f

    AxsOptionsSheet(
        selectedOption = recipient,
        options = list,
        title = stringResource(R.string.axs_tickets_transfer_sheet_recent_recipients),
        onSelect = onSelect,
        modifier = Modifier.heightIn(max = maxHeight),
    ) {
        it.email
    }
}

/**
 * Passes a recipient so the row shows an email rather than the placeholder.
 */
@Preview(group = "Transfer Recipient Components", showBackground = true)
@Composable
private fun RecentTransfersPreview() {
    AxsThemePreview {
        RecentTransfers(
            recipient = AXSTransferRecipient(email = "recipient@mail.example"),
        )
    }
}

/**
 * Same input as the preview above: a selected recipient, so the email text is shown.
 */
@Preview(group = "Transfer Recipient Components", showBackground = true)
@Composable
private fun RecentTransfersDark() {
    AxsThemePreview {
        RecentTransfers(
            recipient = AXSTransferRecipient(email = "recipient@mail.example"),
        )
    }
}

/*
 * Renders the confirmation shown after tickets are transferred, with a text-message variant or an
 * email variant chosen by state.toText. Show connects the view model to the UI. The close button
 * and the GoBack effect both run one remembered goBack lambda, which pops back past the order
 * details entry or, when that fails, navigates up. Tapping view transfers sends
 * ViewActiveTransfers to the model. The previews render the email layout with two theme settings
 * and the text layout once.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.success

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.AxsTransferClaimExpirationBanner
import com.belrelia.sdk.tickets.ui.shared.flows.AxsTicketsFlowSuccess
import com.belrelia.sdk.ui.theme.AxsThemePreview

internal object TransferSuccessScreen : AxsScreen<TransferSuccessViewModel> {
    @Composable
    override fun Show(model: TransferSuccessViewModel) {
        val navController = localNavController.current
        // The lambda is rebuilt only when navController or model changes. It reads
        // model.state.orderId when it runs, not when it is created, so it pops to the order
        // current at the moment of the back action.
        val goBack = remember(navController, model) {
            {
                // With inclusive = true, the OrderDetails entry for this order is removed along
                // with everything above it. The call returns false when no matching entry is on
                // the stack, which triggers the fallback below.
                val popped = navController.popBackStack(
                    to = AXSTicketsUI.OrderDetails(model.state.orderId),
                    inclusive = true
                )
                // Navigate up when the order details screen is not on the back stack.
                popped.takeIf { it } ?: navController.navigateUp(true)
            }
        }

        // Keyed on Unit, collection starts once when the screen enters composition and is
        // cancelled when it leaves. Every GoBack effect therefore takes the same exit path as the
        // close button.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    TransferSuccessContract.Effect.GoBack -> goBack()
                }
            }
        }

        UI(
            state = model.state,
            onBack = { goBack() },
            onViewTransfers = { model.setEvent(TransferSuccessContract.Event.ViewActiveTransfers) },
        )
    }
}

@Composable
private fun UI(
    state: TransferSuccessContract.State,
    onViewTransfers: () -> Unit = {},
    onBack: () -> Unit = {},
    ) {
    // The text branch shows the recipient's name, the expiration banner and the hour count. The
    // email branch shows fixed strings and reads nothing from state.
    if (state.toText) {
        TransferToTextSuccess(state, onBack, onViewTransfers)
    } else {
        TransferToEmailSuccess(onBack, onViewTransfers)
    }
}

@Composable
private fun TransferToTextSuccess(
    state: TransferSuccessContract.State,
    onBack: () -> Unit,
    onViewTransfers: () -> Unit
) {
    // ticketsCount is passed twice: once as the quantity that selects the plural form and once as
    // its format argument. For example, 2 picks the plural form with 2 inserted, and that phrase
    // then fills the header format.
    AxsTicketsFlowSuccess(
        headerImage = painterResource(id = R.drawable.img_transfer_success),
        title = stringResource(
            id = R.string.axs_tickets_transfer_success_text_header,
            pluralStringResource(
                id = R.plurals.axs_tickets_shared_tickets_format,
                count = state.ticketsCount,
                state.ticketsCount
            )
        ),
        viewListText = stringResource(id = R.string.axs_tickets_transfer_success_btn_view_transfers),
        onViewListings = onViewTransfers,
        onClose = onBack,
        header = {
            AxsTransferClaimExpirationBanner(expiration = state.expirationDate)
        },
        content = {
            Text(
                text = buildAnnotatedString {
                    // The description has three spans in order: the bold recipient name, plain
                    // subheader1 text, then bold subheader2 carrying expirationHours, such as 48.
                    withStyle(
                        SpanStyle(fontWeight = FontWeight.SemiBold) // specify new style
                    ) {
                        // firstName and lastName fill the username format's arguments in that
                        // order.
                        append(
                            stringResource(
                                // load resource from strings.xml and compile passed args into string
                                id = R.string.axs_tickets_transfer_success_text_username_format,
                                state.recipient.firstName, state.recipient.lastName
                            )
                        )
                    }
                    // No style is applied to this span, so it keeps the Text's default weight
                    // between the two bold spans.
                    append(stringResource(id = R.string.axs_tickets_transfer_success_text_subheader1))
                    withStyle(
                        // apply new style only to this string
                        SpanStyle(fontWeight = FontWeight.SemiBold)
                    ) {
                        // load resource from strings.xml an compile passed args into string
                        append(
                            stringResource(
                                id = R.string.axs_tickets_transfer_success_text_subheader2,
                                state.expirationHours
                            )
                        )
                    }
                },
                modifier = Modifier
                    .padding(top = 24.dp)
                    .testTag("SuccessDescription"),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    )
}

@Composable
private fun TransferToEmailSuccess(
    onBack: () -> Unit,
    onViewTransfers: () -> Unit
) {
    // Unlike the text variant, this passes a subHeader instead of a title, has no header banner
    // and an empty content block.
    AxsTicketsFlowSuccess(
        headerImage = painterResource(id = R.drawable.img_transfer_success),
        subHeader = stringResource(id = R.string.axs_tickets_transfer_success_subheader),
        viewListText = stringResource(id = R.string.axs_tickets_transfer_success_btn_view_transfers),
        onViewListings = onViewTransfers,
        onClose = onBack,
        content = {}
    )
}

/**
 * Because toText is false, this renders the email layout, so the recipient and expiration values
 * here are not displayed.
 */
@Preview
@Composable
private fun PreviewLight() {
    AxsThemePreview {
        UI(
            state = TransferSuccessContract.State(
                orderId = "1",
                ticketsCount = 2,
                toText = false,
                expirationHours = 48,
                expirationDate = AXSTime.now,
                recipient = AXSTransferRecipient(firstName = "Alex", lastName = "Sample")
            )
        )
    }
}

/**
 * This is the only preview that reaches the text layout, using AXSTime.now as the expiration shown
 * in the banner.
 */
@Preview
@Composable
private fun PreviewToText() {
    AxsThemePreview {
        UI(
            state = TransferSuccessContract.State(
                orderId = "1",
                ticketsCount = 2,
                toText = true,
                expirationHours = 48,
                expirationDate = AXSTime.now,
                recipient = AXSTransferRecipient(firstName = "Alex", lastName = "Sample")
            )
        )
    }
}

@Preview
@Composable
private fun PreviewDark() {
    // This uses the same state as PreviewLight; the only difference is the true argument passed to
    // AxsThemePreview.
    AxsThemePreview(true) {
        UI(
            state = TransferSuccessContract.State(
                orderId = "1",
                ticketsCount = 2,
                toText = false,
                expirationHours = 48,
                expirationDate = AXSTime.now,
                recipient = AXSTransferRecipient(firstName = "Alex", lastName = "Sample")
            )
        )
    }
}

/*
 * Renders a two-step wizard, Customize then Review, for moving a sales balance to a payout method,
 * driven by a view model's state flows and events. Show passes the model's state and setEvent into
 * UI, and separately collects the model's one-off effects in a LaunchedEffect, so navigation and
 * error banners happen outside the state flows. UI reads the current step, the selected method and
 * the method list from flows, draws the body for that step, and makes the bottom button send
 * NextStep or TransferBalance depending on the step. Smaller composables lay out titled sections,
 * formatted amounts and an attention card, and the previews build State from flowOf values.
 */
package com.belrelia.sdk.payments.ui.payout.transfer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.PayoutMethodsPreviewProvider
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.shared.AxsPaymentItemCard
import com.belrelia.sdk.payments.ui.shared.OptionSelector
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.scaffolds.AxsWizardLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsFlatButton
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.AxsOptionsSheet
import com.belrelia.sdk.ui.widgets.inputs.AxsCurrencyInputField
import kotlinx.coroutines.flow.flowOf

internal object TransferBalanceScreen : AxsScreen<TransferBalanceViewModel> {

    @Composable
    override fun Show(model: TransferBalanceViewModel) {
        val state = model.state
        val navigate = LocalNavigator.current
        // The same directions instance goes to UI, for the add-payout-method route, and to the
        // effect collector, so both build routes from one object in a composition.
        val navDirections = TransferBalanceDirections()
        // Remembered and shared between UI, which hands it to the wizard layout, and the effect
        // collector, so a ShowError effect appears in the banner the layout draws.
        val bannerState = rememberBannerState()

        // Every event from the UI reaches the view model through this bound reference.
        val sendEvent = model::setEvent

        UI(
            state = state,
            sendEvent = sendEvent,
            navigator = navigate,
            directions = navDirections,
            bannerState = bannerState,
        )

        // Keyed on Unit, this starts collecting once when Show enters composition and is not
        // restarted on recomposition; collect suspends for as long as the effect flow runs.
        LaunchedEffect(Unit) {
            model.effect.collect(TransferBalanceScreenEffectCollector(navigate, navDirections, bannerState))
        }
    }
}

/**
 * Stateless body of the screen; the defaults let previews call it with only a State. Each flow is
 * collected with an initial value so the first frame can render before anything emits.
 */
@Composable
private fun UI(
    state: TransferBalanceContract.State,
    sendEvent: (TransferBalanceContract.Event) -> Unit = {},
    navigator: Navigator = Navigator {},
    directions: TransferBalanceDirections = TransferBalanceDirections(),
    bannerState: AxsBannerState = rememberBannerState()
) {

    // Until the flow emits, the wizard shows the Customize step, the selected method is null and
    // the method list is empty.
    val currentMode by state.currentMode.collectAsState(TransferBalanceContract.Step.Customize)
    val sheet = LocalBottomSheet.current
    val selectedPayoutMethod by state.selectedPayoutMethod.collectAsState(null)
    val payoutMethods by state.availablePayoutMethods.collectAsState(emptyList())

    val context = LocalContext.current
    // Remembered per context so the stepLabel lambda keeps its identity across recompositions; the
    // when covers both Step values, so adding a Step requires a new branch here.
    val getModeTitle = remember(context) {
        { mode: TransferBalanceContract.Step ->
            when (mode) {
                TransferBalanceContract.Step.Customize -> context.getString(R.string.axs_transfer_balance_step_customize)
                TransferBalanceContract.Step.Review -> context.getString(R.string.axs_transfer_balance_step_review)
            }
        }
    }

    // Navigate Back
    val onBackClick = remember(sendEvent) {
        { sendEvent(TransferBalanceContract.Event.PreviousStep) }
    }

    // The layout gets the full step list from state.modes plus the current step, and calls the
    // trailing lambda with the step whose body it should draw.
    AxsWizardLayout(
        step = currentMode,
        steps = state.modes,
        stepLabel = getModeTitle,
        bannerState = bannerState,
        onBackClick = onBackClick,
        backButtonVisible = true,
        actionBar = {
            val isFormValid by state.isValid.collectAsState(false)
            val isLoading by state.isLoading.collectAsState(false)

            val ctaButtonTextResId = if (currentMode == TransferBalanceContract.Step.Review) {
                // On Review the button submits, on any other step it continues; the button stays
                // disabled until isValid emits true and shows progress while isLoading is true,
                // both starting as false.
                R.string.axs_transfer_balance_btn_submit_transfer
            } else {
                R.string.axs_transfer_balance_btn_continue
            }

            AxsBottomActionPanel(
                text = stringResource(ctaButtonTextResId),
                enabled = isFormValid,
                isInProgress = isLoading,
                onClick = {
                    sendEvent(
                        if (currentMode == TransferBalanceContract.Step.Review) {
                            // Example: currentMode Customize sends NextStep, currentMode Review
                            // sends TransferBalance, so the transfer is only requested from the
                            // Review step.
                            TransferBalanceContract.Event.TransferBalance
                        } else {
                            TransferBalanceContract.Event.NextStep
                        }
                    )
                }
            )
        }
    ) { step ->
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Shown at the top of both steps.
            AttentionCard()

            when (step) {
                // The picker callback opens the bottom sheet with the method list and selection as
                // collected when this lambda was built; selecting sends ChangePayoutMethod, cancel
                // navigates to add a payout method for this region and memberId, and dismiss hides
                // the sheet.
                TransferBalanceContract.Step.Customize -> TransferOptions(
                    state,
                    sendEvent
                ) {
                    // Show methods sheet
                    sheet.show {
                        PayoutMethodsOptions(
                            list = payoutMethods,
                            selected = selectedPayoutMethod,
                            onSelect = {
                                sendEvent(TransferBalanceContract.Event.ChangePayoutMethod(it))
                            },
                            onCancel = {
                                navigator(directions.addPayoutMethod(state.region, state.memberId))
                            },
                            onDismiss = { sheet.hide() }
                        )
                    }
                }
                // Review shows a read-only summary with no inputs.
                TransferBalanceContract.Step.Review -> ReviewTransfer(
                    state
                )
            }


        }
    }
}

/**
 * A bottom sheet displaying all available payout method options.
 */
@Composable
internal fun PayoutMethodsOptions(
    list: List<AXSPayoutMethod>,
    selected: AXSPayoutMethod?,
    onSelect: (AXSPayoutMethod) -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    // Appending null adds one extra entry after the methods, for example two methods give three
    // items with null last; the slot returns early for it so no card is drawn. A card is marked
    // selected when it equals the selected method by ==.
    AxsOptionsSheet(
        items = list + null,
        title = stringResource(R.string.axs_add_payout_method_types_title),
        trailingItem = { payout ->
            val context = LocalContext.current
            // The trailing null entry has no card
            if (payout == null) return@AxsOptionsSheet
            val isSelected = selected == payout

            AxsPaymentItemCard(
                item = payout,
                icon = { },
                itemLabel = {
                    PaymentUtils.getPayoutMethodLabel(
                        context = context,
                        method = it
                    )
                },
                itemSubLabel = {
                    PaymentUtils.getPayoutMethodSubLabel(
                        context = context,
                        method = it
                    )
                },
                isSelected = isSelected
            ) {
                // The event is sent before the sheet hides, so the choice reaches the view model
                // even though the sheet closes right after.
                onSelect(it)
                onDismiss()
            }
        }
    )
}

/**
 * Customize step body with three sections: the available balance, the amount input with a Max
 * button, and the destination picker that opens the sheet supplied by the caller.
 */
@Composable
private fun TransferOptions(
    state: TransferBalanceContract.State,
    sendEvent: (TransferBalanceContract.Event) -> Unit,
    openPayoutMethodsPicker: () -> Unit
) {

    // Sales Balance Section
    val availableBalance by state.availableBalance.collectAsState(0f)
    // Starts at 0f until the flow emits; the same value also feeds the placeholder text below.
    Section(title = R.string.axs_transfer_balance_sales_balance_subtitle) {
        CurrencyAmount(
            amount = availableBalance,
            region = state.region
        )
    }


    // Amount to Transfer Section
    Section(
        title = R.string.axs_transfer_balance_transfer_amount_subtitle,
        trailing = {
            AxsFlatButton(
                text = stringResource(R.string.axs_transfer_balance_transfer_amount_btn_max),
                onClick = {
                    sendEvent(TransferBalanceContract.Event.SetMaxAmount)
                }
            )
        }
    ) {
        // The amount is nullable, and null means nothing entered; since the initial value is 0f
        // rather than null, the placeholder stays hidden until the flow actually emits null.
        val selectedAmount by state.selectedAmountToTransfer.collectAsState(0f)
        val errors by state.validationErrors.collectAsState(emptyList())

        // Track focus state for placeholder behavior
        var isFocused by remember { mutableStateOf(false) }

        // Formatted with the region's currency format so the placeholder shows the balance the
        // same way as the Sales Balance section.
        val formattedBalance = state.region.getCurrencyFormat().format(availableBalance).toString()

        // The field works in Double while state holds Float, so the value is widened here and
        // narrowed back in onValueChange; clearing the field sends ChangeAmount(null).
        AxsCurrencyInputField(
            value = selectedAmount?.toDouble(),
            currencyCode = state.region.currencyCode,
            placeholder = if (selectedAmount == null && !isFocused) {
                // Shown only while no amount is set and the field is unfocused, so the hint
                // disappears as soon as the user focuses the field.
                stringResource(R.string.axs_transfer_balance_transfer_amount_placeholder, formattedBalance)
            } else null,
            label = null,
            onValueChange = {
                sendEvent(TransferBalanceContract.Event.ChangeAmount(
                    it?.toFloat()
                ))
            },
            errorMessage =
                if (errors.contains(TransferBalanceContract.ValidationError.AmountExceedsBalance)) {
                    // Only AmountExceedsBalance produces a message here; any other validation
                    // error in the list leaves the field without error text.
                    stringResource(R.string.axs_transfer_balance_amount_error_exceeds_balance)
            } else null,
            modifier = Modifier.onFocusChanged { focusState ->
                isFocused = focusState.isFocused
            },
        )
    }


    // Destination account Section
    Section(title = R.string.axs_transfer_balance_destination_subtitle) {
        // The selector shows the label of the collected method and calls openPayoutMethodsPicker
        // when tapped; it starts at null until the flow emits.
        val current by state.selectedPayoutMethod.collectAsState(null)
        OptionSelector(
            value = current,
            openPicker = openPayoutMethodsPicker,
            binder = {
                val context = LocalContext.current
                Text(PaymentUtils.getPayoutMethodLabel(
                    context = context,
                    method = it
                ))
            }
        )
    }
}


/**
 * Read-only summary of the chosen amount, the remaining balance and the destination method.
 */
@Composable
private fun ReviewTransfer(
    state: TransferBalanceContract.State
) {
    Section(title = R.string.axs_transfer_balance_review_transfer_balance_subtitle) {
        // A null amount is shown as zero rather than leaving the section empty.
        val amount by state.selectedAmountToTransfer.collectAsState(0f)
        CurrencyAmount(
            amount = amount ?: 0f,
            region = state.region
        )
    }

    Section(title = R.string.axs_transfer_balance_review_remaining_sales_balance_subtitle) {
        // Remaining balance comes from state as its own flow and is not computed here; null is
        // shown as zero.
        val remainingBalance by state.remainingBalance.collectAsState(0f)
        CurrencyAmount(
            amount = remainingBalance ?: 0f,
            region = state.region
        )
    }

    Section(title = R.string.axs_transfer_balance_destination_subtitle) {
        val method by state.selectedPayoutMethod.collectAsState(null)
        // If no method is selected, this section shows only its title.
        method?.let { payout ->
            Text(
                text = PaymentUtils.getPayoutMethodLabel(
                    context = LocalContext.current,
                    method = payout),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )

            Text(
                text = PaymentUtils.getPayoutMethodSubLabel(
                    context = LocalContext.current,
                    method = payout),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
    }

}

/**
 * Formats the amount with the region's currency format and appends the currency code after a
 * space, giving text shaped like "<formatted amount> <code>".
 */
@Composable
private fun CurrencyAmount(
    amount: Float,
    region: AXSRegionData
) {
    val formattedText =
        region.getCurrencyFormat().format(amount) + " " + region.currencyCode

    Text(
        text = formattedText,
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * Draws a title row with an optional trailing slot pushed to the far end and aligned to the
 * bottom; the content is emitted after the row, into the caller's column, not inside it.
 */
@Composable
private fun Section(
    @StringRes title: Int,
    trailing: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The 24dp top padding on the title gives each section its gap from the one above.
        Text(
            text = stringResource(title),
            modifier = Modifier.padding(top = 24.dp, bottom = 12.dp),
            style = MaterialTheme.typography.headlineMedium
        )

        trailing()
    }

    content()
}

/**
 * Static notice drawn on a rounded surface-colored background, with an icon and heading in one row
 * and a description below.
 */
@Composable
private fun AttentionCard() {
    val colorScheme = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    Column(
        modifier = Modifier
            .background(
                color = colorScheme.surface,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                Icons.Filled.ErrorOutline,
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = colorScheme.onSurface
            )

            Spacer(modifier = Modifier.width(8.dp))


            Text(
                text = stringResource(R.string.axs_transfer_balance_attention_subtitle),
                style = typography.titleMedium,
                color = colorScheme.onBackground
            )

        }

        Text(
            text = stringResource(R.string.axs_transfer_balance_attention_description),
            color = colorScheme.onBackground,
            style = typography.bodyLarge,
            modifier = Modifier.padding(top = 16.dp)
        )
    }

}

/**
 * Previews build State with flowOf for the selected method and the method list, one preview per
 * value from the provider; fields not passed keep State's defaults.
 */
@Composable
@Preview
private fun PreviewLight(
    @PreviewParameter(PayoutMethodsPreviewProvider::class) data: AXSPayoutMethod

) {
    AxsThemePreview {
        UI(
            state = TransferBalanceContract.State(
                selectedPayoutMethod = flowOf(data),
                availablePayoutMethods = flowOf(listOf(data))
            )
        )
    }
}

@Composable
@PreviewLightDark
private fun PreviewDark(
    @PreviewParameter(PayoutMethodsPreviewProvider::class) data: AXSPayoutMethod
) {
    // Same screen as the light preview, drawn with the dark theme.
    AxsThemePreview(
        darkTheme = true,
    ) {
        UI(
            state = TransferBalanceContract.State(
                selectedPayoutMethod = flowOf(data),
                availablePayoutMethods = flowOf(listOf(data)),
            )
        )
    }
}

/**
 * Setting currentMode to flowOf Review makes the wizard draw the Review step instead of Customize.
 */
@Composable
@PreviewLightDark
private fun PreviewReviewTransfer(
    @PreviewParameter(PayoutMethodsPreviewProvider::class) data: AXSPayoutMethod
) {
    AxsThemePreview {
        UI(
            state = TransferBalanceContract.State(
                currentMode = flowOf(TransferBalanceContract.Step.Review),
                selectedPayoutMethod = flowOf(data),
                availablePayoutMethods = flowOf(listOf(data)),
            )
        )
    }
}

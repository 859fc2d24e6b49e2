/*
 * Builds the payment-method details screen in Compose. A toolbar layout holds a scrolling form of
 * card and billing-address inputs, followed by a bottom action the caller supplies. The form reads
 * its values from flows in the contract state and sends each user edit to sendEvent as a
 * ChangeCard or ChangeAddress event. Errors from the state's error flow mark the card number or
 * zip code field as wrong. A separate effect handler collects the screen's one-off effects and
 * routes them to navigation and the banner.
 */
package com.belrelia.sdk.payments.ui.payment.details

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.ui.shared.CardInputState
import com.belrelia.sdk.payments.ui.shared.CreditCardDataInput
import com.belrelia.sdk.payments.ui.shared.CardTypeImage
import com.belrelia.sdk.payments.ui.shared.InputSection
import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import com.belrelia.sdk.payments.ui.shared.address.BillingAddressDataInput
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import kotlinx.coroutines.flow.Flow

@Composable
internal fun PaymentMethodDetailsScaffold(
    state: PaymentMethodDetailsContract.State,
    @StringRes titleRes: Int,
    navigationIcon: @Composable RowScope.() -> Unit = {},
    cardTitle: String? = null,
    readOnly: Boolean = false,
    bannerState: AxsBannerState,
    sendEvent: (PaymentMethodDetailsContract.Event) -> Unit,
    close: () -> Unit,
    bottomAction: @Composable () -> Unit,
) {
    // imePadding shrinks the layout by the keyboard's height, so the form and bottom action are
    // laid out above the keyboard instead of under it.
    ToolbarScreenLayout(
        modifier = Modifier.imePadding(),
        title = stringResource(id = titleRes),
        trailingIcon = navigationIcon,
        state = bannerState,
        onClose = close,
    ) {
        // The weight gives the form the space that bottomAction leaves free, and the vertical
        // scroll keeps fields beyond that space reachable.
        AddPaymentMethodContent(
            state = state,
            sendEvent = sendEvent,
            cardTitle = cardTitle,
            readOnly = readOnly,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        )

        bottomAction()
    }
}

@Composable
internal fun PaymentEffectHandler(
    effect: Flow<PaymentMethodDetailsContract.Effect>,
    bannerState: AxsBannerState,
    navigateUp: () -> Unit,
) {
    // Keyed on Unit, the collection starts once when this enters composition and is cancelled when
    // it leaves. Recomposing with a different flow, banner or navigateUp does not restart it, so
    // the first values passed stay in use.
    LaunchedEffect(key1 = Unit) {
        effect.collect(
            PaymentEffectCollector(navigateUp, bannerState),
        )
    }
}

@Composable
internal fun AddPaymentMethodContent(
    state: PaymentMethodDetailsContract.State,
    modifier: Modifier = Modifier,
    cardTitle: String? = null,
    readOnly: Boolean = false,
    sendEvent: (PaymentMethodDetailsContract.Event) -> Unit = {},
) {
    // fillMaxWidth comes first in the chain, so the caller's modifier (weight and scroll from the
    // scaffold) is applied after it.
    Column(
        modifier = Modifier.fillMaxWidth().then(modifier),
    ) {
        // Each initial value is shown until its flow emits. An empty error list means no field
        // starts in error, and cardType stays null until its flow emits.
        val cardInput by state.cardInputState.collectAsState(initial = CardInputState())
        val addressInput by state.addressInputState.collectAsState(initial = AddressInputState())
        val errors by state.errors.collectAsState(initial = emptyList())
        val cardType by state.cardType.collectAsState(initial = null)

        // Only WrongCardNumber marks the card input as wrong. Any other error in the list leaves
        // it unmarked.
        InputSection(
            title = stringResource(id = R.string.axs_add_payment_method_section_card_info),
            trailing = { SupportedCardTypesIndicator(state.supportedCardTypes) },
            content = {
                CreditCardDataInput(
                    number = cardTitle,
                    sendEvent = { sendEvent(PaymentMethodDetailsContract.Event.ChangeCard(it)) },
                    cardType = cardType,
                    input = cardInput,
                    readOnly = readOnly,
                    isError = errors.contains(PaymentMethodDetailsContract.CardValidationError.WrongCardNumber),
                )
            },
        )

        // Only WrongZipCode reaches the address input, and only as the zip code flag.
        InputSection(
            title = stringResource(id = R.string.axs_add_payment_method_section_address),
            content = {
                BillingAddressDataInput(
                    availableCountries = state.availableCountries,
                    input = addressInput,
                    wrongZipCode = errors.contains(
                        PaymentMethodDetailsContract.CardValidationError.WrongZipCode,
                    ),
                    sendEvent = { sendEvent(PaymentMethodDetailsContract.Event.ChangeAddress(it)) },
                )
            },
        )
    }
}

@Composable
private fun SupportedCardTypesIndicator(list: List<AXSBankCard.Type>) {
    // Logos are drawn in list order with 8 dp between them. An empty list gives an empty row.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        list.forEach {
            CardTypeImage(it)
        }
    }
}

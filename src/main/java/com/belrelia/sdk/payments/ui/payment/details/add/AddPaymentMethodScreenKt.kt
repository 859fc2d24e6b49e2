package com.belrelia.sdk.payments.ui.payment.details.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsScaffold
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import kotlinx.coroutines.flow.flow

/**
 * Stateless content that reports every action through onEvent or onClose, so the defaults are
 * enough for previews.
 */
@Composable
fun UI(
    state: PaymentMethodDetailsContract.State,
    bannerState: AxsBannerState = rememberBannerState(),
    onEvent: (AddPaymentMethodContract.Event) -> Unit = {},
    onClose: () -> Unit = {}
) {
    // Scaffold events are wrapped in ChangePaymentMethod before reaching the add contract. The
    // wrapper is remembered on onEvent so the scaffold gets a stable callback. The ready and
    // saveState flows are collected with an initial value of false, so the save button starts
    // disabled and without progress until they emit.
    PaymentMethodDetailsScaffold(
        state = state,
        titleResId = R.string.axs_add_payment_method_title,
        bannerState = bannerState,
        onChangePaymentMethod = remember(onEvent) {
            { event: PaymentMethodDetailsContract.Event ->
                onEvent(
                    AddPaymentMethodContract.Event.ChangePaymentMethod(
                        event
                    )
                )
            }
        },
        onClose = onClose,
        actionsSection = {
            val isSaving by state.saveState
                .collectAsState(initial = false)
            val isReady by state.ready
                .collectAsState(initial = false)

            val saveButtonText = stringResource(R.string.axs_add_payment_method_btn_save_new)
            val cancelButtonText = stringResource(R.string.axs_add_payment_method_btn_cancel)

            AxsBottomActionPanel(
                mainTextButton = saveButtonText,
                secondaryTextButton = cancelButtonText,
                enabled = isReady,
                progress = isSaving,
                onMainButtonClick = remember(onEvent) {{
                    // Cancel below reuses onClose, so it leaves the screen the same way the close
                    // action does.
                    onEvent(AddPaymentMethodContract.Event.SaveCreditCard)
                }},
                onSecondaryButtonClick = onClose
            )
        }
    )
}

/**
 * The empty effects flow and no-op onEvent keep the preview static; nothing reacts to clicks.
 */
@Preview(name = "Light", showBackground = true, showSystemUi = true)
@Composable
private fun PreviewLight() = AxsThemePreview @Composable {
    UI(
        state = AddPaymentMethodContract.State(
            initialState = PaymentMethodDetailsContract.State.CreditCardDetails(
                cardDetails = CreditCardDetails.Full(
                    cardSchema = CardSchemaType.VISA
                ),
                ready = true,
                saveState = false
            ),
            effects = flow { },
            onEvent = { }
        ),
    )
}

@Preview(name = "Dark", showBackground = true, showSystemUi = true)
@Composable
private fun PreviewDark() = AxsThemePreview(isDark = true) @Composable {
    UI(
        state = AddPaymentMethodContract.State(
            initialState = PaymentMethodDetailsContract.State.CreditCardDetails(
                cardDetails = CreditCardDetails.Full(
                    cardSchema = CardSchemaType.VISA
                ),
                ready = true,
                saveState = false
            ),
            effects = flow { },
            onEvent = { }
        ),
    )
}

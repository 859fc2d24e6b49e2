/*
 * Renders the add-payment-method screen inside the shared payment-method details scaffold. Every
 * details event from the scaffold is wrapped in ChangePaymentMethod before it reaches onEvent. A
 * bottom action panel sends SaveCreditCard or closes the screen. The panel's enabled and
 * in-progress flags come from the state's ready and saveState flows. Two previews render it with
 * PreviewData in light and dark themes.
 */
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
import com.belrelia.sdk.payments.PreviewData

/**
 * All parameters except state have defaults, so callers such as the previews can pass only state
 * and get a fresh banner state and callbacks that do nothing.
 */
@Composable
fun UI(
    state: PaymentMethodDetailsContract.State,
    bannerState: AxsBannerState = rememberBannerState(),
    onEvent: (AddPaymentMethodContract.Event) -> Unit = {},
    onClose: () -> Unit = {}
) {
    // Remembering sendEvent per onEvent keeps the wrapping lambda stable. The screen therefore has
    // one event stream, in which field edits arrive as ChangePaymentMethod and saving arrives as
    // SaveCreditCard.
    PaymentMethodDetailsScaffold(
        state = state,
        titleRes = R.string.axs_add_payment_method_title,
        bannerState = bannerState,
        sendEvent = remember(onEvent) {
            { event: PaymentMethodDetailsContract.Event ->
                onEvent(
                    AddPaymentMethodContract.Event.ChangePaymentMethod(
                        event
                    )
                )
            }
        },
        close = onClose,
        bottomAction = {
            val isSaving by state.saveState
                .collectAsState(initial = false)
            val isReady by state.ready
                .collectAsState(initial = false)

            val saveButtonText = stringResource(R.string.axs_add_payment_method_btn_save_new)
            val cancelButtonText = stringResource(R.string.axs_add_payment_method_btn_cancel)

            AxsBottomActionPanel(
                confirmText = saveButtonText,
                cancelText = cancelButtonText,
                enabled = isReady,
                isInProgress = isSaving,
                onClick = remember(onEvent) {{
                    // The panel is given isReady as enabled and isSaving as isInProgress. Both
                    // read false until their flows emit, so the panel starts out not enabled and
                    // not in progress.
                    onEvent(AddPaymentMethodContract.Event.SaveCreditCard)
                }},
                onClickCancel = onClose
            )
        }
    )
}

/**
 * Only state is supplied here, so the banner and the callbacks use UI's defaults.
 */
@Preview(name = "Light", showBackground = true, showSystemUi = true)
@Composable
private fun PreviewLight() = AxsThemePreview @Composable {
    UI(
        state = PreviewData.paymentDetailsState,
    )
}

/**
 * This preview is the same as the light one except that darkTheme is set to true.
 */
@Preview(name = "Dark", showBackground = true, showSystemUi = true)
@Composable
private fun PreviewDark() = AxsThemePreview(darkTheme = true) @Composable {
    UI(
        state = PreviewData.paymentDetailsState,
    )
}

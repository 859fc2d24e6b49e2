/*
 * Builds the edit-payment-method screen by connecting a view model to a stateless UI. Show reads
 * the model's state and effect stream and hands the effects, a banner state and a navigate-up
 * action to PaymentEffectHandler. UI then draws the card form through
 * PaymentMethodDetailsScaffold, titling it with the label of the card from the editingCard flow.
 * User actions go back to the model as contract events through sendEvent, which is bound to
 * model.setEvent. The delete confirmation dialog is tracked only as local UI state. The two
 * previews render UI with a one-card flow in a light and a dark theme.
 */
package com.belrelia.sdk.payments.ui.payment.details.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.payments.ui.payment.details.PaymentEffectHandler
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.payments.CreditCardPreviewProvider
import com.belrelia.sdk.payments.PreviewData
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsScaffold
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import kotlinx.coroutines.flow.flowOf
import com.belrelia.sdk.base.ui.R as BaseR

/**
 * Holds no state of its own; everything comes from the view model passed to Show.
 */
internal object EditPaymentMethodScreen : AxsScreen<EditPaymentMethodViewModel> {
    @Composable
    override fun Show(model: EditPaymentMethodViewModel) {
        val controller = LocalNavController.current
        val state = model.state
        val banner = rememberBannerState()
        val effect = model.effect
        // Keyed on the controller, so the same lambda survives recompositions until the nav
        // controller changes; PaymentEffectHandler receives it as its action callback.
        val onAction = remember(controller) {
            { controller.navigateUp(); Unit }
        }
        PaymentEffectHandler(effect, banner, onAction)

        // Bound reference to model.setEvent, remembered per model so UI receives a stable callback
        // instead of a new function on each recomposition.
        val sendEvent = remember(model) {
            model::setEvent
        }
        // Does the same thing as onAction (navigate up), but it is passed to UI as the close
        // callback.
        val finish = remember(controller) { { controller.navigateUp(); Unit } }
        UI(state, banner, sendEvent, finish)
    }

}

@Composable
private fun UI(
    state: EditPaymentMethodContract.State,
    bannerState: AxsBannerState = rememberBannerState(),
    sendEvent: (EditPaymentMethodContract.Event) -> Unit = {},
    close: () -> Unit = {},
) {
    // The dialog flag lives in composition, so it starts hidden and resets if UI leaves the
    // composition.
    var deleteCardModalVisible by remember { mutableStateOf(false) }
    // Starts as null until the flow emits, so the scaffold title falls back to an empty label on
    // the first frame.
    val editingCard by state.editingCard.collectAsState(null)
    val cardLabel = editingCard?.let { PaymentUtils.getCardLabel(LocalContext.current, it) } ?: ""

    // Edits from the scaffold are wrapped in ChangePaymentMethod before they are forwarded. In the
    // bottom panel, Save is enabled by the ready flow and shows progress from saveState. Both read
    // false until they emit, so the panel starts disabled and idle.
    PaymentMethodDetailsScaffold(
        state = state.paymentState,
        titleRes = R.string.axs_add_payment_method_edit_title,
        navigationIcon = {
            IconButton(
                onClick = { deleteCardModalVisible = true },
                content = { Icon(imageVector = Icons.Filled.Delete, contentDescription = null) },
            )
        },
        cardTitle = cardLabel,
        bannerState = bannerState,
        sendEvent = { sendEvent(EditPaymentMethodContract.Event.ChangePaymentMethod(it)) },
        close = close,
        bottomAction = {
            val saving = state.paymentState.saveState.collectAsState(false).value
            val enabled = state.paymentState.ready.collectAsState(false).value
            AxsBottomActionPanel(
                confirmText = stringResource(R.string.axs_add_payment_method_btn_save_edit),
                cancelText = stringResource(R.string.axs_add_payment_method_btn_cancel),
                enabled = enabled,
                isInProgress = saving,
                onClickCancel = close,
                onClick = { sendEvent(EditPaymentMethodContract.Event.SaveCreditCard) },
            )
        },
    )

    // Delete card confirmation modal
    AnimatedVisibility(visible = deleteCardModalVisible) {
        // Confirm sends DeleteCreditCard and then hides the dialog. Dismiss only hides it and
        // sends no event.
        AxsAlertDialog(
            titleRes = R.string.axs_add_payment_method_alert_remove_header,
            descriptionRes = R.string.axs_add_payment_method_alert_remove_description,
            confirmTextRes = R.string.axs_add_payment_method_alert_remove_confirm,
            dismissTextRes = BaseR.string.axs_app_shared_cancel,
            onConfirm = {
                sendEvent(EditPaymentMethodContract.Event.DeleteCreditCard)
                deleteCardModalVisible = false
            },
            onDismissRequest = { deleteCardModalVisible = false },
        )
    }
}

@Preview
@Composable
private fun PreviewLight(@PreviewParameter(CreditCardPreviewProvider::class) card: AXSBankCard) {
    AxsThemePreview {
        // flowOf(card) emits a single preview card, so the title is that card's label, and the
        // lambdas default to no-ops.
        UI(EditPaymentMethodContract.State(flowOf(card), PreviewData.paymentDetailsState))
    }
}

@Preview
@Composable
private fun PreviewDark(@PreviewParameter(CreditCardPreviewProvider::class) card: AXSBankCard) {
    // Same UI as PreviewLight, but true is passed to AxsThemePreview.
    AxsThemePreview(true) {
        UI(EditPaymentMethodContract.State(flowOf(card), PreviewData.paymentDetailsState))
    }
}

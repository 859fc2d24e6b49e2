/*
 * Shows the user's saved payment cards under a toolbar and a fixed description, with retry, add
 * and edit actions. PaymentMethodsScreen.Show connects the view model to the stateless UI: it
 * passes in state, the event sink and the current navigator, then starts a coroutine that turns
 * the view model's effects into toasts. UI collects the two state flows and hands them to
 * AxsLoadableScreen. Both the loading and loaded views are built inside Content, so the
 * description text appears in either case. The previews feed UI fixed single-value flows instead
 * of a view model.
 */
package com.belrelia.sdk.payments.ui.payment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import org.koin.compose.currentKoinScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.CreditCardPreviewProvider
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.ui.shared.AxsPaymentCardIcon
import com.belrelia.sdk.payments.ui.shared.AxsPaymentItemCard
import com.belrelia.sdk.payments.ui.shared.AxsPaymentsList
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import kotlinx.coroutines.flow.flowOf

internal object PaymentMethodsScreen : AxsScreen<PaymentMethodsViewModel> {

    @Composable
    override fun Show(model: PaymentMethodsViewModel) {
        // Only the navigator comes from the composition; navDirections keeps its default, so every
        // close, add and edit route is built by a default PaymentMethodsNavDirections.
        UI(
            state = model.state,
            sendEvent = model::setEvent,
            navigate = LocalNavigator.current
        )

        val scope = currentKoinScope()

        // Keyed on scope, so the queue is fetched from Koin once per scope instead of on every
        // recomposition.
        val queue = remember(scope) {
            scope.get<AxsNotificationQueue>()
        }
        val context = LocalContext.current
        // The Unit key starts this effect once while Show stays in composition. showEffects never
        // returns on its own, so the collection runs until Compose cancels the coroutine when Show
        // leaves composition.
        LaunchedEffect(Unit) {
            model.showEffects(queue, context)
        }
    }
}

@Composable
internal fun UI(
    state: PaymentMethodsContract.State,
    sendEvent: (PaymentMethodsContract.Event) -> Unit = {},
    navDirections: PaymentMethodsNavDirections = PaymentMethodsNavDirections(),
    navigate: Navigator = Navigator {}
) = ToolbarScreenLayout(
    title = stringResource(R.string.axs_payment_methods_title),
    containerColor = MaterialTheme.colorScheme.background,
    onClose = {
        navigate(navDirections.close())
    }
) {
    // The value stays null until the flow first emits, and that null is what AxsLoadableScreen
    // receives as data.
    val paymentMethods by state.paymentMethods.collectAsState(initial = null)
    val context = LocalContext.current
    val isLoading by state.isLoading.collectAsState(initial = false)
    // Retry sends Reload, and the view model handles Reload by running the same card reload it
    // starts in init.
    AxsLoadableScreen(
        isLoading = isLoading,
        data = paymentMethods,
        onRetry = { sendEvent(PaymentMethodsContract.Event.Reload) },
        loadingContent = { LoadingContent() }
    ) { methods ->
        Content {
            // Edit passes the tapped card to the edit route. The sub-label uses the card's isDebit
            // flag to choose between the debit and credit strings.
            AxsPaymentsList(
                data = methods,
                addNewLabel = R.string.axs_payment_methods_add,
                addNew = { navigate(navDirections.addPaymentMethod()) }
            ) { item ->
                AxsPaymentItemCard(
                    item = item,
                    edit = { navigate(navDirections.editPaymentMethod(item)) },
                    icon = { AxsPaymentCardIcon(it) },
                    itemLabel = { PaymentUtils.getCardLabel(context, it) },
                    itemSubLabel = { context.getString(if (it.isDebit) R.string.axs_payment_methods_card_type_debit else R.string.axs_payment_methods_card_type_credit) },
                )
            }
        }
    }
}

/**
 * The body is empty, so while cards load the screen still shows the description header.
 */
@Composable
internal fun LoadingContent() = Content { }

/**
 * Fills the screen and scrolls vertically, always putting the description text above whatever
 * content is passed in.
 */
@Composable
internal fun Content(content: @Composable () -> Unit) = Column(
    modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    Text(
        text = stringResource(R.string.axs_payment_methods_description),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                vertical = 24.dp,
                horizontal = 16.dp,
            ),
        style = MaterialTheme.typography.bodyMedium,
    )
    content()
}

/**
 * Renders one card from CreditCardPreviewProvider in the light theme with loading turned off.
 */
@Composable
@Preview
private fun PreviewLight(
    @PreviewParameter(CreditCardPreviewProvider::class)
    data: AXSBankCard
) = AxsThemePreview {
    UI(
        state = PaymentMethodsContract.State(
            paymentMethods = flowOf(listOf(data)),
            isLoading = flowOf(false)
        )
    )
}

/**
 * Same as the light preview, but with darkTheme set to true.
 */
@Composable
@Preview
private fun PreviewDark(
    @PreviewParameter(CreditCardPreviewProvider::class)
    data: AXSBankCard
) = AxsThemePreview(darkTheme = true) {
    UI(
        state = PaymentMethodsContract.State(
            paymentMethods = flowOf(listOf(data)),
            isLoading = flowOf(false)
        )
    )
}

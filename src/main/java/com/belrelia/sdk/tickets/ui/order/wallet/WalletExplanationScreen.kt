/*
 * Explains saving tickets to a digital wallet and connects that screen to its view model in both
 * directions. Show reads the view model's state, builds the click callbacks, draws the stateless
 * UI and starts one collector for the view model's effects. User actions go up as events through
 * setEvent, and results come back as effects that are handled with the nav controller, context and
 * banner state taken from composition. The banner state is shared: the layout displays it and the
 * effect handler writes errors into it.
 */
package com.belrelia.sdk.tickets.ui.order.wallet

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.analytics.OrderDetailsAnalytics
import com.belrelia.sdk.tickets.ui.order.wallet.WalletExplanationContract.Event
import com.belrelia.sdk.tickets.ui.order.wallet.WalletExplanationContract.State
import com.belrelia.sdk.tickets.ui.order.wallet.WalletExplanationContract.Effect
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject

/**
 * Informational screen explaining saving tickets to a digital wallet.
 *
 * **Continue** records the analytics click and triggers the
 * [add-to-wallet flow][WalletExplanationContract.Event.AddToWallet];
 * the toolbar back action navigates up.
 */
internal object WalletExplanationScreen : AxsScreen<WalletExplanationViewModel> {

    @Composable
    override fun Show(model: WalletExplanationViewModel) {
        // The callbacks read state.value when they run, not when they are built, so a click always
        // sends the current order's id.
        val state = model.state.collectAsState()
        val navController = LocalNavController.current
        val context = LocalContext.current
        val bannerState = rememberBannerState()
        val analytics = koinInject<OrderDetailsAnalytics>()
        // Keyed on the state holder rather than its value, so new states don't rebuild the lambda.
        // The analytics call comes before the event, so it is logged whatever the flow does next.
        val onAddToWallet = remember(analytics, state, model) {
            {
                analytics.saveToWalletButtonClicked(state.value.order.uniqueOrderId)
                model.setEvent(Event.AddToWallet)
            }
        }
        // Makes the same navigateUp(true) call as the GoBack effect, so the toolbar close and a
        // back requested by the view model leave the screen the same way.
        val onBack: () -> Unit = remember(navController) { { navController.navigateUp(true) } }

        UI(
            state = state.value,
            bannerState = bannerState,
            onAddToWallet = onAddToWallet,
            onBackClick = onBack
        )
        // A Unit key means the collector starts once when Show enters composition and is not
        // restarted on recomposition. It is cancelled when Show leaves composition, so effects are
        // handled only while this screen is shown.
        LaunchedEffect(Unit) { model.showWalletEffects(navController, context, bannerState) }
    }
}

// Back leaves the screen, the wallet's page opens outside the app, and errors show in the banner.
private suspend fun WalletExplanationViewModel.showWalletEffects(
    navController: AxsNavHostController,
    context: Context,
    bannerState: AxsBannerState,
) = effect.collect {
    when (it) {
        Effect.GoBack -> navController.navigateUp(true)
        is Effect.OpenWallet -> context.startActivity(Intent(Intent.ACTION_VIEW, it.uri))
        is Effect.ShowError -> bannerState.showError(it.error)
    }
}

/**
 * Takes no view model, so the previews can draw it. Its defaults let a caller pass only the state.
 */
@Composable
private fun UI(
    state: State,
    bannerState: AxsBannerState = rememberBannerState(),
    onAddToWallet: () -> Unit = { },
    onBackClick: () -> Unit = { },
) {
    // Takes the same banner state that showWalletEffects fills with errors.
    ToolbarScreenLayout(
        state = bannerState,
        onClose = onBackClick,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The heading semantics make screen readers announce the title as a heading.
        Text(
            text = stringResource(id = R.string.axs_wallet_explanation_title),
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                .semantics { heading() },
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayMedium
        )
        Text(
            text = stringResource(id = R.string.axs_wallet_explanation_description),
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        // A weight of 1f takes the leftover height and pushes the action panel to the bottom of
        // the column.
        Spacer(modifier = Modifier.weight(1f))
        // While state.isLoading is true the panel shows progress.
        AxsBottomActionPanel(
            text = stringResource(id = R.string.axs_wallet_explanation_btn_continue),
            onClick = onAddToWallet,
            isInProgress = state.isLoading
        )
    }
}

/**
 * Draws UI once for each sample order from OrderPreviewProvider, with loading off. The banner and
 * callbacks keep their defaults.
 */
@Composable
private fun PreviewLight(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) = AxsThemePreview {
    UI(
        state = State(order = order, isLoading = false),
    )
}

/**
 * Same as PreviewLight, but in the dark theme.
 */
@Composable
private fun PreviewDark(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) = AxsThemePreview(darkTheme = true) {
    UI(
        state = State(order = order, isLoading = false),
    )
}

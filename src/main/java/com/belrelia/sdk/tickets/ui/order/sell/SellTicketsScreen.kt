package com.belrelia.sdk.tickets.ui.order.sell

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.tickets.ui.order.conversion.ConversionAlert
import com.belrelia.sdk.tickets.ui.order.conversion.ConversionAlertType
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Event.ConvertTicketsToDigital
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object SellTicketsScreen : AxsScreen<SellTicketsViewModel> {

    @Composable
    override fun Show(model: SellTicketsViewModel) {
        Authorized(model) { _ ->

            val state = model.state
            val bannerState = rememberBannerState()
            val context = LocalContext.current
            // A null value shows no conversion dialog. The effect collector sets it and dismissal
            // clears it.
            val conversionAlert = remember { mutableStateOf<ConversionAlertType?>(null) }
            val navDirections = SellNavDirections()
            val navigator = LocalNavigator.current

            // The collector is rebuilt when any of these dependencies change. conversionAlert is
            // already remembered, so it stays the same object.
            val navigateEffectsHandler = remember(model, navigator, navDirections, bannerState, context) {
                EffectCollector(navigator, navDirections, bannerState, context, conversionAlert, model)
            }
            // Keyed on Unit, so collection starts once when this content enters composition, is
            // not restarted on recomposition, and is cancelled when it leaves. Effects go to the
            // collector captured at that launch.
            LaunchedEffect(key1 = Unit, block = {
                model.effect.onEach {
                    navigateEffectsHandler.emit(it)
                }.launchIn(this)
            })

            // Renders from conversionAlert.value, so it is hidden while that value is null.
            ConversionAlert(
                conversionAlertType = conversionAlert.value,
                onConvert = { model.setEvent(ConvertTicketsToDigital) },
                onDismissRequest = { conversionAlert.value = null },
                navigate = { orderId -> navigator(navDirections.closeAfterConversion(orderId)) }
            )
            UI(
                state = state,
                model::setEvent,
                bannerState = bannerState,
                navigate = navigator,
                navDirections = navDirections
            )
        }
    }
}

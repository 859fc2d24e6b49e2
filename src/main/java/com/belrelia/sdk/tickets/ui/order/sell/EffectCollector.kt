/*
 * Turns each one-shot Effect from the sell-tickets view model into a UI reaction. Depending on the
 * effect, it sets the conversion-alert state, navigates through SellNavDirections, or shows or
 * hides the shared banner. The screen passes every effect to emit. The retry banners call back
 * into the same view model with an event, so a failed step can be run again from the banner.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import android.content.Context
import androidx.compose.runtime.MutableState
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.tickets.ui.order.conversion.ConversionAlertType
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Effect
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Effect.*
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Event.ListTickets
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Event.RetryLoadingFees
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(
    private val navigate: Navigator,
    private val navDirections: SellNavDirections,
    private val bannerState: AxsBannerState,
    private val context: Context,
    private val conversionAlert: MutableState<ConversionAlertType?>,
    private val model: SellTicketsViewModel
) : FlowCollector<Effect> {

    /**
     * Each branch does one thing and returns. Nothing is queued, so each effect's reaction is
     * complete when emit returns.
     */
    override suspend fun emit(value: Effect) {
        when (value) {
            is TicketsConversionFailed -> conversionAlert.value = ConversionAlertType.ConversionFailed
            is TicketsConversionRequired -> conversionAlert.value = ConversionAlertType.ConversionRequired
            is TicketsConversionDelayed -> conversionAlert.value = ConversionAlertType.ConversionDelayed(value.orderId.orEmpty())
            is TicketsListed -> navigate(navDirections.sellSuccess(value.orderId))
            is GoToOtp -> navigate(navDirections.otp(value.type))
            is GoToTickets -> navigate(navDirections.tickets(orderId = value.orderId))
            is GoToOrder -> navigate(navDirections.order(orderId = value.orderId))
            is GoBackConversion -> navigate(navDirections.closeAfterConversion(orderId = value.orderId))
            is ListingError -> {
                // With a message the banner is only closeable. Without one, the banner's retry
                // action resends ListTickets so the listing is attempted again.
                bannerState.show(
                    getBannerData(context, value.msg) {
                        model.setEvent(ListTickets)
                    })
            }

            is SellerFeesLoadingError -> {
                // Same banner rule as a listing error, but the retry reloads the seller fees
                // through RetryLoadingFees.
                bannerState.show(
                    getBannerData(context, value.msg) {
                        model.setEvent(RetryLoadingFees)
                    })
            }

            is GoBack -> navigate(navDirections.close())
            is ShowError -> {
                bannerState.showError(value.e)
            }
            // This branch and the next match an object by equality rather than by type, because
            // these effects carry no data.
            ErrorDismissed -> bannerState.hide()
            // There is no message for this effect, so a generic unknown-error header from the base
            // UI resources is shown.
            NoFlashAccountError ->bannerState.showError(
                context.getString(R.string.axs_app_error_unknown_error_header)
            )
        }
    }
}

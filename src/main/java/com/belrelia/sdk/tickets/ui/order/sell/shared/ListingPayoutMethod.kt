/*
 * Shows the seller's current payout method as a listing option and lets them switch it from a
 * bottom sheet. The option's trailing lambda opens the sheet through localBottomSheet with the
 * available methods. A choice hides the sheet first and then reports the method through
 * changePayoutMethod, so the caller owns the selected value.
 */
package com.belrelia.sdk.tickets.ui.order.sell.shared

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.shared.AxsPayoutMethodCard
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.providers.localBottomSheet
import com.belrelia.sdk.ui.widgets.custom.AxsOptionsSheet

@Composable
internal fun ListingPayoutMethod(
    method: AXSPayoutMethod?,
    available: List<AXSPayoutMethod>,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    changePayoutMethod: (AXSPayoutMethod) -> Unit
) {
    
    // The Context is captured at composition because the PaymentUtils label helpers need one to
    // build the body text.
    val context = LocalContext.current
    val bottomSheet = localBottomSheet.current
    
    // With a null method both entries are null and listOfNotNull leaves the body empty; otherwise
    // the sub-label comes before the label.
    ListingOption(
        title = R.string.axs_resale_sell_mode_personalize_payout_label,
        body = listOfNotNull(
            method?.let { PaymentUtils.getPayoutMethodSubLabel(context, it) },
            method?.let { PaymentUtils.getPayoutMethodLabel(context, it) }),
        modifier = modifier,
        enabled = enabled
    ) {
        bottomSheet.show {
            PayoutMethodsModal(
                list = available,
                selected = method,
                onChosen = {
                    bottomSheet.hide()
                    changePayoutMethod(it)
                }
            )
        }
    }
}

/**
 * Used only inside [ListingPayoutMethod] in which `R.string.axs_resale_sell_mode_personalize_payout_label`
 * is hard coded into the title of this
 */
@Composable
private fun PayoutMethodsModal(
    list: List<AXSPayoutMethod>,
    selected: AXSPayoutMethod?,
    onChosen: (AXSPayoutMethod) -> Unit
) {
    // A card is marked selected by equality with selected, so a null selected marks no card; each
    // card's onSelect goes straight to onChosen.
    AxsOptionsSheet(
        options = list,
        title = stringResource(R.string.axs_resale_sell_mode_personalize_payout_label)
    ) { payoutMethod ->
        AxsPayoutMethodCard(
            item = payoutMethod,
            selected = payoutMethod == selected,
            onSelect = onChosen
        )
    }
}

/*
 * Renders payment lists as a vertical column of item cards, always followed by one add-new card.
 * The generic list draws each element through a composable binder supplied by the caller. The
 * payout-method list supplies a card for each method and marks the one equal to the selected
 * value. Each payout card builds icon, label and sub-label resolvers and hands them, with an edit
 * action bound to its item, to a shared item card.
 */
package com.belrelia.sdk.payments.ui.shared

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.shared.payout.PayoutMethodIcon
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.ui.widgets.custom.AxsAddNewOption

@Composable
fun <T> AxsPaymentsList(data: List<T>, @StringRes addNewLabel: Int, addNew: () -> Unit, modifier: Modifier = Modifier, itemCardBinder: @Composable (T) -> Unit) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // Items are drawn in list order; an empty list shows only the add-new card.
        data.forEach {
            itemCardBinder.invoke(it)
        }
        ContentCard {
            AxsAddNewOption(stringResource(addNewLabel), onClick = addNew)
        }
    }
}

@Composable
fun AxsPayoutMethodsList(payoutMethods: List<AXSPayoutMethod>, edit: (AXSPayoutMethod) -> Unit, addNew: () -> Unit, modifier: Modifier = Modifier, selected: AXSPayoutMethod? = null, onSelect: ((AXSPayoutMethod) -> Unit)? = null) {
    AxsPaymentsList(payoutMethods, R.string.axs_payout_methods_add, addNew, modifier) {
        // Selection compares with ==, so a null selected marks no card.
        AxsPayoutMethodCard(it, edit, selected == it, onSelect)
    }
}

@Composable
fun AxsPayoutMethodCard(item: AXSPayoutMethod, edit: ((AXSPayoutMethod) -> Unit)? = null, selected: Boolean, onSelect: ((AXSPayoutMethod) -> Unit)?) {
    val context = LocalContext.current
    // Binding the item here gives the shared card an edit action that takes no argument; a null
    // edit stays null.
    val onEdit = if (edit != null) {
        { edit(item) }
    } else {
        null
    }
    val iconResolver: @Composable (AXSPayoutMethod) -> Unit = { orderItem: AXSPayoutMethod -> PayoutMethodIcon(orderItem) }
    // Keyed on context, so these lambdas are reused across recompositions until the context
    // changes.
    val labelResolver = remember(context) { { orderItem: AXSPayoutMethod -> PaymentUtils.getPayoutMethodLabel(context, orderItem) } }
    val infoResolver = remember(context) { { orderItem: AXSPayoutMethod -> PaymentUtils.getPayoutMethodSubLabel(context, orderItem) } }
    AxsPaymentItemCard(item, edit = onEdit, iconResolver, labelResolver, infoResolver, isSelected = selected, onSelect = onSelect)
}

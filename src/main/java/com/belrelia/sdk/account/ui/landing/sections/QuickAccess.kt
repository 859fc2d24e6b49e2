package com.belrelia.sdk.account.ui.landing.sections

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belrelia.sdk.account.R
import com.belrelia.sdk.account.ui.landing.AccountContract
import com.belrelia.sdk.account.ui.landing.AccountDirections
import com.belrelia.sdk.account.ui.landing.components.NavigatableMenuItem
import com.belrelia.sdk.auth.ui.shared.AxsUnreadNotificationsIndicator
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/**
 * navigate receives a selector that picks a route from AccountDirections and returns the action to
 * run on the nav controller. Each item's click lambda is remembered per navigate instance.
 */
@Composable
internal fun QuickAccessSection(
    state: AccountContract.State,
    navigate: (AccountDirections.() -> AxsNavHostController.() -> Unit) -> Unit,
    notificationsSupported: Boolean = true,
    paymentsSupported: Boolean = true,
    payoutsSupported: Boolean = true,
) {
    Section(titleRes = R.string.axs_account_menu_section_quick_access) {
        // The spacer's weight pushes the unread badge to the row end. The badge appears only for a
        // count above zero.
        NavigatableMenuItem(
            resId = R.string.axs_account_menu_item_notifications,
            modifier = Modifier.testTag("NotificationInbox"),
            subtitleRes = R.string.axs_account_menu_item_notifications_subtitle,
            iconRes = R.drawable.ic_menu_quick_notification,
            visible = notificationsSupported,
            onClick = remember(navigate) { { navigate { notifications() } } },
            trailing = {
                Spacer(Modifier.weight(1f))
                if (state.unreadNotificationsCount > 0) {
                    AxsUnreadNotificationsIndicator(
                        unreadCount = state.unreadNotificationsCount,
                        modifier = Modifier.padding(end = 8.dp),
                        size = 24.dp,
                        fontSize = 12.sp
                    )
                }
            }
        )
        // Order history takes no enabled flag, so it stays enabled whatever the support flags say.
        NavigatableMenuItem(
            resId = R.string.axs_account_menu_item_order_history,
            modifier = Modifier.testTag("OrderHistory"),
            subtitleRes = R.string.axs_account_menu_item_order_history_subtitle,
            iconRes = R.drawable.ic_menu_quick_order_history,
            onClick = remember(navigate) { { navigate { orderHistory() } } }
        )
        // Disabled when paymentsSupported is false. All support flags default to true.
        NavigatableMenuItem(
            resId = R.string.axs_account_menu_item_payment_methods,
            iconRes = R.drawable.axs_ic_payment_methods,
            subtitleRes = R.string.axs_account_menu_item_payment_methods_subtitle,
            visible = paymentsSupported,
            onClick = remember(navigate) { { navigate { paymentMethods() } } }
        )
        // Disabled when payoutsSupported is false.
        NavigatableMenuItem(
            resId = R.string.axs_account_menu_item_payout_methods,
            iconRes = R.drawable.axs_ic_payout_methods,
            subtitleRes = R.string.axs_account_menu_item_payout_methods_subtitle,
            visible = payoutsSupported,
            onClick = remember(navigate) { { navigate { payoutMethods() } } }
        )
    }
}

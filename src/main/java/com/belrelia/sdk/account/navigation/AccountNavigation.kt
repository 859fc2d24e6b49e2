/*
 * Registers the account routes on the navigation builder, each paired with its view model type and
 * its screen, then nests the account settings screens under a graph route of their own. The
 * order-details route is the only one that passes an argument on, the order's id taken from the
 * route object, to its view model. The settings screens are not listed here. A separate
 * AccountSettingsNavigation adds them while building the nested graph.
 */
package com.belrelia.sdk.account.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.navigation
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.account.ui.about.AboutScreen
import com.belrelia.sdk.account.ui.about.AboutViewModel
import com.belrelia.sdk.account.ui.landing.AccountScreen
import com.belrelia.sdk.account.ui.landing.AccountViewModel
import com.belrelia.sdk.account.ui.quickaccess.notifications.NotificationsScreen
import com.belrelia.sdk.account.ui.quickaccess.notifications.NotificationsViewModel
import com.belrelia.sdk.account.ui.quickaccess.orders.OrdersScreen
import com.belrelia.sdk.account.ui.quickaccess.orders.OrdersViewModel
import com.belrelia.sdk.account.ui.quickaccess.orders.details.OrderDetailsScreen
import com.belrelia.sdk.account.ui.quickaccess.orders.details.OrderDetailsViewModel
import com.belrelia.sdk.account.ui.settings.app.AppSettingsScreen
import com.belrelia.sdk.account.ui.settings.app.AppSettingsViewModel
import com.belrelia.sdk.account.ui.settings.location.HomeLocationViewModel
import com.belrelia.sdk.account.ui.settings.location.LocationSettingsScreen
import com.belrelia.sdk.account.ui.settings.notifications.NotificationSettingsScreen
import com.belrelia.sdk.account.ui.settings.notifications.NotificationSettingsViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.parameter.parametersOf

/**
 * The account plugin's screens: the landing menu, its quick access (inbox, order history), the
 * settings screens and about; account settings are a nested graph of their own.
 */
class AccountNavigation : AxsNavigationGraph() {

    /**
     * Called with the host's builder; every destination added in this block joins that builder's
     * graph.
     */
    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            screen<AXSAccountUI.Account, AccountViewModel>(screen = AccountScreen)
            screen<AXSAccountUI.About, AboutViewModel>(screen = AboutScreen)
            screen<AXSAccountUI.AppSettings, AppSettingsViewModel>(screen = AppSettingsScreen)
            screen<AXSAccountUI.NotificationSettings, NotificationSettingsViewModel>(screen = NotificationSettingsScreen)
            screen<AXSAccountUI.LocationSettings, HomeLocationViewModel>(screen = LocationSettingsScreen)
            screen<AXSAccountUI.NotificationInbox, NotificationsViewModel>(screen = NotificationsScreen)
            screen<AXSAccountUI.OrderHistory, OrdersViewModel>(screen = OrdersScreen)
            // The order's id from the route goes to the details view model.
            screen<AXSAccountUI.OrderDetails, OrderDetailsViewModel>(
                screen = OrderDetailsScreen,
                parameters = { parametersOf(it.orderId) },
            )

            // A new settings graph object is made on each call to register. Its start receives the
            // nested builder, so the screens it adds sit inside the AccountSettings graph rather
            // than beside the account screens.
            val accountSettings: AxsNavigationGraph = AccountSettingsNavigation()
            // The start destination must be one of the routes the settings graph registers inside
            // this block. Navigating to the AccountSettings route then opens that screen first.
            navigation<AXSAccountUI.AccountSettings>(startDestination = AXSAccountUI.AccountSettingsUI.AccountSettings) {
                // Hands on this graph's appInfo so the nested screens are built with the same app
                // information.
                accountSettings.start(this, appInfo)
            }
        }
    }
}
